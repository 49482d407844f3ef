/*
 * Robolectric tests for MessageCenter. In the first test a subscriber gets only messages of its
 * own topic, on a MessageDispatcher thread, and nothing once unsubscribed. In the second a
 * SocketThread writes outgoing messages to a peer as JSON lines and passes lines it reads to
 * subscribers. The handler puts each received body, with the thread that delivered it, into one
 * bounded queue that the tests poll with timeouts.
 */
package com.telnelin.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telnelin.messagecenter.socket.SocketThread;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageCenterTest {
    /**
     * Capacity 10; add throws if an eleventh entry arrives before any are polled.
     */
    private final BlockingQueue<Object[]> received = new ArrayBlockingQueue<>(10);

    private Subscriber subscribe(String topic) {
        // The current thread is recorded with the body so the test can check which thread
        // delivered it.
        Subscriber subscriber = new Subscriber(topic, msg -> received.add(new Object[]{msg.getBody(), Thread.currentThread()}));
        MessageCenter.subscribe(subscriber);
        return subscriber;
    }

    @Test
    public void deliversToSubscriberOnDispatcherThread() throws Exception {
        // The center is created with the application before anything is subscribed or sent.
        MessageCenter.getInstance(RuntimeEnvironment.getApplication());
        Subscriber subscriber = subscribe("news");
        MessageCenter.send(Message.create("other", "ignored"));
        MessageCenter.send(Message.create("news", "hello"));
        // Waits up to five seconds; the first body must be hello, not the message sent earlier on
        // the other topic.
        Object[] got = received.poll(5, TimeUnit.SECONDS);
        assertEquals("hello", got[0]);
        // The handler ran on a MessageDispatcher thread.
        assertTrue(got[1] instanceof MessageDispatcher);

        MessageCenter.unsubscribe(subscriber);
        MessageCenter.send(Message.create("news", "late"));
        // Nothing arriving within 300 ms is taken to mean the unsubscribed handler got no message.
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void socketThreadWritesAndReceivesLines() throws Exception {
        MessageCenter.getInstance(RuntimeEnvironment.getApplication());
        subscribe("push");
        try (ServerSocket server = new ServerSocket(0)) {
            SocketThread thread = new SocketThread("127.0.0.1", server.getLocalPort());
            thread.start();
            // Blocks until the thread has connected to the local server.
            Socket peer = server.accept();
            long end = System.currentTimeMillis() + 5000;
            // send returns false until the message is accepted, so it is retried every 20 ms until
            // it succeeds or five seconds pass.
            while (!thread.getSender().send(Message.create("up", "ping")) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
            // Each outgoing message arrives as one JSON line with topic and body fields.
            JSONObject line = new JSONObject(in.readLine());
            assertEquals("up", line.getString("topic"));
            assertEquals("ping", line.getString("body"));

            OutputStream out = peer.getOutputStream();
            // The newline ends the line the thread reads, and the topic push matches the
            // subscription, so pong reaches the queue.
            out.write("{\"topic\":\"push\",\"body\":\"pong\"}\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("pong", received.poll(5, TimeUnit.SECONDS)[0]);
            // The thread is disconnected before the peer socket is closed.
            thread.disconnect();
            peer.close();
        }
    }
}
