/*
 * Carries a topic, a body and a type that sets its route in MessageDispatcher: 0 goes to
 * subscribers, any other value goes to the socket. create leaves the type at 0.
 */
package com.telnelin.messagecenter;

public final class Message {
    private String topic;
    private Object body;
    private int type;

    public static Message create(String topic, Object body) {
        Message message = new Message();
        message.setTopic(topic);
        message.setBody(body);
        return message;
    }

    public Object getBody() {
        return body;
    }

    public int getType() {
        return type;
    }

    public String getTopic() {
        return topic;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
