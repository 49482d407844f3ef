/*
 * Called on the dispatcher thread for each type 0 message on the subscribed topic.
 */
package com.telnelin.messagecenter;

public interface MessageReceiver {
    void receivedMsg(Message msg);
}
