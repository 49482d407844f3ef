package com.telnelin.httpclient.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * Hands requests waiting in the retry queue back to the request queue, after a pause and once the
 * network is up.
 */
public class Dispatcher extends Thread {
    private static final long RETRY_DELAY = 2000;
    private Context context;
    private BlockingQueue<HttpRequest> requestQueue;
    private BlockingQueue<HttpRequest> retryQueue;

    public Dispatcher(Context context, BlockingQueue<HttpRequest> requestQueue,
                      BlockingQueue<HttpRequest> retryQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
        this.retryQueue = retryQueue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                List<HttpRequest> requests = new ArrayList<>();
                requests.add(retryQueue.take());
                do {
                    Thread.sleep(RETRY_DELAY);
                } while (!NetworkUtils.isConnected(context));
                // Taken out of the retry queue first: workers skip requests still in it.
                retryQueue.drainTo(requests);
                for (HttpRequest request : requests) {
                    if (!request.isCanceled() && !requestQueue.contains(request)) {
                        requestQueue.offer(request);
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
