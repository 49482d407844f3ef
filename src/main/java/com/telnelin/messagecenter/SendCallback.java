package com.telnelin.messagecenter;

/**
 * Called on the dispatcher thread for every subscriber of the topic that set a callback, not only
 * the sender.
 */
public interface SendCallback {
    /**
     * 发送状态回调
     * @param msg
     * @param state 0：开始发送，1：成功写入socket，2：写入失败
     */
    void onSent(Message msg, int state);
}
