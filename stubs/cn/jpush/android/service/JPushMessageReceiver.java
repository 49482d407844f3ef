// Stand-in for JPush's JPushMessageReceiver (cn.jiguang.sdk:jpush): a broadcast receiver for
// action cn.jpush.android.intent.RECEIVE_MESSAGE; extra "type" picks the callback
// (register / notification_opened / message).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Only the register, notification-opened and custom-message callbacks are dispatched; JPush's
 * receiver also has others, such as onConnected and onNotifyMessageArrived.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("register".equals(type)) {
            onRegister(context, intent.getStringExtra("registrationId"));
        } else if ("notification_opened".equals(type)) {
            NotificationMessage message = new NotificationMessage();
            message.msgId = intent.getStringExtra("msg_id");
            message.notificationTitle = intent.getStringExtra("n_title");
            message.notificationContent = intent.getStringExtra("n_content");
            message.notificationExtras = intent.getStringExtra("n_extras");
            onNotifyMessageOpened(context, message);
        } else if ("message".equals(type)) {
            CustomMessage message = new CustomMessage();
            message.messageId = intent.getStringExtra("msg_id");
            message.title = intent.getStringExtra("title");
            message.message = intent.getStringExtra("message");
            message.extra = intent.getStringExtra("extra");
            onMessage(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }
}
