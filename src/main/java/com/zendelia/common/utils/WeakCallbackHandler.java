/*
 * Forwards messages to a Callback held only through a weak reference, so pending messages do not
 * keep it alive. Once it is collected, incoming messages are dropped.
 */
package com.zendelia.common.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakCallbackHandler extends Handler {
    private WeakReference<? extends Callback> callbackRef;

    public WeakCallbackHandler(Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Callback callback = this.callbackRef.get();
        if (callback == null) {
            return;
        }
        callback.handleMessage(msg);
    }
}
