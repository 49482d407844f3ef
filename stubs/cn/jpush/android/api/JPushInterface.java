// Stand-in for JPush (cn.jiguang.sdk:jpush): a device registration id kept on the phone, handed to
// the app's JPushMessageReceiver as JPush does; opened notifications are only logged.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Registration ids here are random and made on the phone, unlike JPush's server-assigned ones, and
 * reportNotificationOpened only logs.
 */
public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("type", "register").putExtra("registrationId", id));
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        Log.i("JPush", "notification opened: " + msgId + " sdk " + whichPushSDK);
    }
}
