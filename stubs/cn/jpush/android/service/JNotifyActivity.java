// Stand-in for JPush's JNotifyActivity (cn.jiguang.sdk:jpush): the target of a tapped push
// notification. It passes the notification's extras (msg_id, n_title, n_content, n_extras) to the
// app's JPushMessageReceiver as "notification_opened" and closes.
package cn.jpush.android.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class JNotifyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent opened = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(getPackageName());
        if (getIntent().getExtras() != null) opened.putExtras(getIntent().getExtras());
        opened.putExtra("type", "notification_opened");
        sendBroadcast(opened);
        finish();
    }
}
