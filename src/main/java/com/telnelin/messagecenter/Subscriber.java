/*
 * Pairs a topic with the receiver MessageDispatcher calls for incoming messages and an optional
 * send-status callback; the dispatcher skips whichever of them is null.
 */
package com.telnelin.messagecenter;

import androidx.annotation.NonNull;

public class Subscriber {
    private String topic;
    // 标识符
    private Object tag;
    private MessageReceiver receiver;
    private SendCallback sendCallback;

    public Subscriber(@NonNull String topic, MessageReceiver receiver) {
        this.topic = topic;
        this.receiver = receiver;
    }

    public MessageReceiver getReceiver() {
        return receiver;
    }

    public SendCallback getSendCallback() {
        return sendCallback;
    }

    public Object getTag() {
        return tag;
    }

    public String getTopic() {
        return topic;
    }

    public void setTag(@NonNull Object tag) {
        this.tag = tag;
    }
}
