// Stand-in for JPush's CustomMessage (cn.jiguang.sdk:jpush): an in-app (not shown) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
