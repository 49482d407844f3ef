/*
 * Consumes MessageCenter's queue on its own thread and owns the socket connection threads.
 * processQueue takes each message in turn: type 0 goes to the receivers for its topic, any other
 * type is written through the SocketThread's sender. SendCallback is notified before and after
 * each write. connect must run before outgoing messages can be sent; until then they are logged
 * and not sent.
 */
package com.telnelin.messagecenter;

import android.content.Context;
import android.util.Log;

import com.telnelin.messagecenter.socket.ConnectionAssistant;
import com.telnelin.messagecenter.socket.SocketConfig;
import com.telnelin.messagecenter.socket.SocketThread;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class MessageDispatcher extends Thread {
    private Context context;
    private BlockingQueue<Message> messageQueue;
    private Map<String, List<Subscriber>> subscribers;
    private SocketThread socketThread;
    private ConnectionAssistant connectionAssistant;
    private int timeout = 10 * 1000;

    public MessageDispatcher(Context context,
                             BlockingQueue<Message> messageQueue,
                             Map<String, List<Subscriber>> subscribers) {
        this.context = context;
        this.messageQueue = messageQueue;
        this.subscribers = subscribers;
    }

    private void processQueue() {
        while (true) {
            try {
                // take blocks while the queue is empty; exceptions from a receiver or sender are
                // caught below, so the loop keeps running.
                Message message = messageQueue.take();
                // 类型0为接收到的消息，其余为待发送的消息
                if (message.getType() == 0) {
                    dispatchToSubscribers(message);
                } else {
                    sendToSocket(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifySent(Message message, int state){
        // Reads the map through MessageCenter rather than the field; once the instance exists,
        // both are the same map.
        List<Subscriber> subscribers = MessageCenter.getSubscribers().get(message.getTopic());
        if (subscribers == null) {
            return;
        }
        for (Subscriber subscriber : subscribers) {
            if (subscriber.getSendCallback() != null) {
                subscriber.getSendCallback().onSent(message, state);
            }
        }
    }

    private void dispatchToSubscribers(final Message message) {
        List<Subscriber> subs = subscribers.get(message.getTopic());
        if (subs == null) {
            return;
        }
        for (final Subscriber subscriber : subs) {
            if (subscriber.getReceiver() != null) {
                // Receivers run synchronously on this thread, not the main thread, so a slow one
                // delays every later message.
                subscriber.getReceiver().receivedMsg(message);
            }
        }
    }

    private void sendToSocket(Message message) {
        if (socketThread == null) {
            Log.e("LiteHttp", "还没有连接上socket服务器！");
            return;
        }
        if (socketThread.getSender() == null) {
            return;
        }
        // States follow SendCallback: 0 before the write, then 1 or 2 from the sender's result. A
        // null sender returns above with no notification.
        notifySent(message, 0);
        boolean succeed = socketThread.getSender().send(message);
        if (succeed) {
            notifySent(message, 1);
        } else {
            notifySent(message, 2);
        }
    }

    /**
     * Synchronized so overlapping reconnects cannot interleave teardown and start-up. The old
     * helper and socket thread are stopped first, then rebuilt with the given config and started,
     * helper before socket thread.
     */
    public synchronized void connect(String host, int port, SocketConfig socketConfig) {
        if (connectionAssistant != null) {
            connectionAssistant.shutdown();
            connectionAssistant = null;
        }
        if (socketThread != null && (!socketThread.isInterrupted() || socketThread.isAlive())) {
            socketThread.disconnect();
            socketThread = null;
        }
        // 启动子线程，专门用于处理socket连接
        connectionAssistant = new ConnectionAssistant(context, timeout, socketConfig);
        socketThread = new SocketThread(host, port);
        socketThread.setSocketConfig(socketConfig);
        socketThread.setConnectionAssistant(connectionAssistant);
        connectionAssistant.start();
        socketThread.start();
    }

    public void enqueue(Message message) {
        try {
            // The boolean result is ignored. MessageCenter's queue is an unbounded
            // LinkedBlockingQueue, so the offer is accepted at once there.
            messageQueue.offer(message, 2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        processQueue();
    }
}
