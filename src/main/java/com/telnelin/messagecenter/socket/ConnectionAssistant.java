package com.telnelin.messagecenter.socket;

import android.content.Context;

import com.telnelin.messagecenter.MessageCenter;

/**
 * Companion of one SocketThread: gives it the connect timeout and, once its connection is lost,
 * waits that long and asks MessageCenter to reconnect (which replaces both threads).
 */
public class ConnectionAssistant extends Thread {
    private final int timeout;
    private volatile boolean running = true;
    private boolean lost;

    public ConnectionAssistant(Context context, int timeout, SocketConfig socketConfig) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    synchronized void connectionLost() {
        lost = true;
        notifyAll();
    }

    public void shutdown() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                while (!lost) {
                    wait();
                }
            }
            Thread.sleep(timeout);
            if (running) {
                MessageCenter.reconnect();
            }
        } catch (InterruptedException e) {
            // shut down
        }
    }
}
