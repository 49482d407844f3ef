/*
 * Runs one TCP client connection on its own thread. run connects using the assistant's timeout,
 * then reads newline-delimited JSON and turns each line into a Message built from "topic" and
 * "body", which it passes to MessageCenter.send. Outgoing messages go through the inner Sender,
 * which may be called from any thread and writes to the socket this thread published. When reading
 * ends without disconnect having been called, the assistant is told the connection was lost.
 * disconnect sets closed first, so a deliberate close neither prints a trace nor signals a loss.
 * The setters must be called before start for the assistant's timeout and loss signal to apply.
 */
package com.telnelin.messagecenter.socket;

import com.telnelin.messagecenter.Message;
import com.telnelin.messagecenter.MessageCenter;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Holds one TCP connection to host:port. Messages travel as one JSON line each,
 * {"topic":..,"body":..}; lines read from the server are delivered to local subscribers.
 */
public class SocketThread extends Thread {
    private final String host;
    private final int port;
    private SocketConfig socketConfig;
    private ConnectionAssistant connectionAssistant;
    /**
     * Volatile because the reader thread publishes it and Sender reads it on other threads.
     */
    private volatile Socket socket;
    private volatile boolean closed;
    private final Sender sender = new Sender();

    public SocketThread(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setSocketConfig(SocketConfig socketConfig) {
        this.socketConfig = socketConfig;
    }

    public void setConnectionAssistant(ConnectionAssistant connectionAssistant) {
        this.connectionAssistant = connectionAssistant;
    }

    public Sender getSender() {
        return sender;
    }

    public void disconnect() {
        closed = true;
        close();
        interrupt();
    }

    private void close() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port),
                    connectionAssistant == null ? 0 : connectionAssistant.getTimeout());
            socket = s;
            // disconnect may run during connect while socket is still null, so its close does
            // nothing. This check, made after publishing, ends run, and finally closes the new
            // socket.
            if (closed) return;
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // readLine returns null when the server closes the stream, which ends the loop and
            // leads to the loss signal.
            while ((line = in.readLine()) != null) {
                try {
                    JSONObject json = new JSONObject(line);
                    MessageCenter.send(Message.create(json.optString("topic"), json.opt("body")));
                } catch (Exception e) {
                    // A line that fails to parse or deliver is logged and skipped; reading goes
                    // on.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // The IOException caused by a deliberate disconnect is expected and is not printed.
            if (!closed) e.printStackTrace();
        } finally {
            close();
            if (!closed && connectionAssistant != null) {
                connectionAssistant.connectionLost();
            }
        }
    }

    public class Sender {
        /**
         * Synchronized so that lines from concurrent senders do not interleave on the stream.
         */
        public synchronized boolean send(Message message) {
            Socket s = socket;
            if (s == null || s.isClosed()) {
                return false;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("topic", message.getTopic());
                // wrap turns maps, collections and arrays into JSON values. If wrap returns null,
                // put leaves the "body" key out.
                json.put("body", JSONObject.wrap(message.getBody()));
                OutputStream out = s.getOutputStream();
                out.write((json + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (Exception e) {
                // Any failure just returns false; the socket is left open, and loss is detected by
                // the reader loop.
                return false;
            }
        }
    }
}
