/*
 * Singleton request scheduler: initialize builds it once, and the static enqueue methods tag each
 * request with a type code and place it on a shared queue. A Dispatcher thread shares the pending
 * and retry queues. A pool of RequestDispatcher workers, one per configured thread, shares those
 * queues plus runningQueue and a RequestRouter set up from the options. Router settings and worker
 * startup wait for a task posted to the main looper.
 */
package com.telnelin.httpclient.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telnelin.httpclient.cache.CachePreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestManager {
    private static RequestManager instance;

    private BlockingQueue<HttpRequest> requestQueue;
    private BlockingQueue<HttpRequest> retryQueue;
    private BlockingQueue<HttpRequest> runningQueue;


    private List<RequestDispatcher> workers;
    private RequestRouter router;

    private Dispatcher dispatcher;

    private RequestOptions options;

    private Context context;

    private RequestManager(@NonNull Context context, @NonNull RequestOptions options) {
        this.context = context;
        // Runs first so the cache store is ready before any worker or dispatcher can read or write
        // it.
        CachePreferences.init(context);
        requestQueue = new LinkedBlockingQueue<>();
        retryQueue = new LinkedBlockingQueue<>();
        runningQueue = new LinkedBlockingQueue<>();
        workers = new ArrayList<>();
        router = new RequestRouter();

        applyOptions(options);
        // Posted, so options the app sets later in its onCreate (timeout, thread count) apply.
        new Handler(Looper.getMainLooper()).post(() -> { applySettings(); startWorkers(); });
        dispatcher = new Dispatcher(context, requestQueue, retryQueue);
        dispatcher.start();
    }

    public static void enqueueDownload(@NonNull HttpRequest request) {
        // Each enqueue method sets the type code that picks the router call: download 3, upload 2,
        // get 1, post 0.
        request.setRequestType(3);
        request.clearCancel();
        // Before initialize, the request is dropped, though its type is still set; a request equal
        // to one already pending is not added a second time.
        if (instance != null && !instance.requestQueue.contains(request)) {
            instance.requestQueue.offer(request);
        }
    }

    public static void enqueueGet(@NonNull HttpRequest request) {
        request.setRequestType(1);
        request.clearCancel();
        if (instance != null && !instance.requestQueue.contains(request)) {
            instance.requestQueue.offer(request);
        }
    }

    public static void enqueuePost(@NonNull HttpRequest request) {
        request.setRequestType(0);
        request.clearCancel();
        if (instance != null && !instance.requestQueue.contains(request)) {
            instance.requestQueue.offer(request);
        }
    }

    public static void enqueueUpload(HttpRequest request) {
        request.setRequestType(2);
        request.clearCancel();
        if (instance != null && !instance.requestQueue.contains(request)) {
            instance.requestQueue.offer(request);
        }
    }

    public static void initialize(@NonNull Context context) {
        initializeWithOptions(context, null);
    }

    /**
     * Only the first call builds the manager; later calls, with any options, are ignored.
     */
    public static void initializeWithOptions(@NonNull Context context, @NonNull RequestOptions options) {
        if (instance == null) {
            instance = new RequestManager(context, options);
        }
    }

    public static RequestOptions getOptions() {
        // Before initialize this returns a fresh default object on every call, so changes made to
        // it are not kept.
        return instance == null ? RequestOptions.create() : instance.options;
    }

    private void applyOptions(@NonNull RequestOptions options) {
        this.options = options;
        // A null argument, as passed by initialize, falls back to the defaults.
        if (options == null) {
            this.options = RequestOptions.create();
        }
    }

    private void applySettings() {
        router.setCharset(options.getCharset());
        router.setTimeout(options.getTimeout());
        router.setBaseUrl(options.getBaseUrl());
        router.setMaxRetries(options.getMaxRetries());
    }

    private void startWorkers() {
        // The count is read when the posted task runs; a count of 0 or less starts no workers.
        for (int i = 0; i < options.getThreadCount(); i++) {
            RequestDispatcher worker = new RequestDispatcher(context, requestQueue, retryQueue,
                    runningQueue, router);
            worker.setInterceptors(options);
            workers.add(worker);
            worker.start();
        }
    }

    public static void cancel(@NonNull HttpRequest request){
        if(request == null) return;
        // The request is marked cancelled even if it has already left the queues. runningQueue is not
        // touched.
        request.cancel();
        request.clearContext();
        // Any exception from the removals, including when instance is not yet set, is swallowed.
        try {
            instance.requestQueue.remove(request);
            instance.retryQueue.remove(request);
        } catch (Exception e) {
        }
    }
}
