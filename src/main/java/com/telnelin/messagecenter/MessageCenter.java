/*
 * Process-wide hub for topic-based messaging. getInstance creates the single instance, whose
 * constructor starts a MessageDispatcher thread sharing the message queue and the
 * topic-to-subscribers map. The static subscribe, unsubscribe, send and reconnect methods do
 * nothing until getInstance has run once. send only enqueues; the dispatcher thread later routes
 * each message.
 */
package com.telnelin.messagecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telnelin.messagecenter.socket.SocketConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MessageCenter {
    private static MessageCenter instance;
    private BlockingQueue<Message> messageQueue;
    private Map<String, List<Subscriber>> subscribers;
    private MessageDispatcher dispatcher;
    private SocketConfig socketConfig;
    private String host;
    private int port;

    /**
     * 创建时启动消息派发线程
     *
     * @param context
     */
    private MessageCenter(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        messageQueue = new LinkedBlockingQueue<>();
        subscribers = new ConcurrentHashMap<>();
        dispatcher = new MessageDispatcher(context, messageQueue, subscribers);
        mainHandler = new Handler(Looper.getMainLooper());
        dispatcher.start();
    }

    /**
     * 重新连接
     */
    public static void reconnect(){
        // Acts only when a non-empty host and a non-zero port are held; connect tears down the
        // previous socket threads first.
        if (instance != null && !TextUtils.isEmpty(instance.host) && instance.port != 0) {
            instance.dispatcher.connect(instance.host, instance.port, instance.socketConfig);
        }
    }

    /**
     * 获得唯一的实例
     * @param context
     * @return
     */
    public static MessageCenter getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new MessageCenter(context);
        }
        return instance;
    }

    /**
     * 获取所有的消息订阅者
     * @return
     */
    public static Map<String, List<Subscriber>> getSubscribers() {
        if (instance != null) {
            return instance.subscribers;
        }
        // Without an instance, a fresh empty map is returned, so notifySent then finds no
        // subscribers.
        return new HashMap<>();
    }

    /**
     * 订阅消息
     *
     * @param subscriber
     */
    public static void subscribe(Subscriber subscriber) {
        if (instance != null) {
            // Locking makes get-then-put atomic, so two subscribers arriving for a new topic share
            // one list instead of one list replacing the other.
            synchronized (instance.subscribers) {
                List<Subscriber> subscribers = instance.subscribers.get(subscriber.getTopic());
                if (subscribers == null) {
                    // Copy-on-write: the dispatcher thread iterates a snapshot while receivers come and go.
                    subscribers = new CopyOnWriteArrayList<>();
                    instance.subscribers.put(subscriber.getTopic(), subscribers);
                }
                subscribers.add(subscriber);
            }
        }
    }

    /**
     * 发布消息,实际上是将消息放入消息队列
     * @param message
     */
    public static void send(Message message) {
        if (instance != null) {
            instance.dispatcher.enqueue(message);
        }
    }

    /**
     * cancel the subscriber,when you do not want to deal with message
     *
     * @param subscriber
     */
    public static void unsubscribe(Subscriber subscriber) {
        if (instance != null && instance.subscribers.get(subscriber.getTopic()) != null) {
            // Subscriber has no equals override, so only the same object that was subscribed is
            // removed; an emptied list stays in the map.
            instance.subscribers.get(subscriber.getTopic()).remove(subscriber);
        }
    }
}
