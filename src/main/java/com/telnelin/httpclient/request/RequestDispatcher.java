/*
 * Loops on its own thread, taking requests from the pending queue. Each one may be rewritten by
 * the RequestOptions parser and may be answered from the cache; it is then added to runningQueue
 * and handed to the router with this dispatcher as callback. onComplete removes it from
 * runningQueue, queues retryable network failures and saves cache entries; deliverResponse then
 * applies the response handler and posts the callback to the main thread. The queues are shared
 * with the constructor's caller, and every membership test relies on HttpRequest.equals.
 */
package com.telnelin.httpclient.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telnelin.httpclient.cache.CacheResult;

import java.io.File;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.BlockingQueue;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class RequestDispatcher extends Thread implements RequestCallback {
    private Context context;
    // 请求路由
    private RequestRouter router;
    // 主线程异步处理回调的工具
    private Handler mainHandler;
    // 重试等待队列
    private BlockingQueue<HttpRequest> retryQueue = null;
    // 正在处理中的队列
    private BlockingQueue<HttpRequest> runningQueue = null;
    // 等待调度的队列
    private BlockingQueue<HttpRequest> pendingQueue = null;
    // 请求配置，包含了所有的拦截器
    private RequestOptions interceptors = null;

    public RequestDispatcher(Context context,
                             BlockingQueue<HttpRequest> pendingQueue,
                             BlockingQueue<HttpRequest> retryQueue,
                             BlockingQueue<HttpRequest> runningQueue,
                             RequestRouter router) {
        this.context = context;
        this.retryQueue = retryQueue;
        this.runningQueue = runningQueue;
        this.pendingQueue = pendingQueue;
        this.router = router;
        // Bound to the main looper, so callbacks run on the UI thread whichever thread calls
        // onComplete or onProgress.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * HttpRequest是否仍未被使用者取消
     *
     * @param request
     * @return
     */
    private boolean isActive(final HttpRequest request) {
        return !request.isCanceled();
    }

    /**
     * 返回数据到主线程
     *
     * @param request
     * @param response
     * @param <T>
     */
    private <T extends HttpResponse> void deliverResponse(final HttpRequest request, T response) {
        // 收到响应后先判断下请求是否已取消
        if (request.isCanceled()) {
            return;
        }
        // The handler runs on the calling thread before posting; whatever object it returns is
        // what the callback receives.
        final T finalResponse = (interceptors != null
                && interceptors.getHandler() != null
                && request.isResponseMachiningEnabled())
                ? interceptors.getHandler().paramsMachining(request, response) : response;
        if (request.getCallback() != null) {
            // Runs after messages already queued on the main thread. Cancel is checked again
            // inside, because the request may be canceled after posting.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActive(request)) {
                        request.getCallback().response(finalResponse);
                    }
                }
            });
        }
    }

    @Override
    public <T extends HttpResponse> void onComplete(Exception e,
                                                    HttpRequest request,
                                                    T response) {
        // Must come first: run skips any request found in runningQueue, so an equal request could
        // not be dispatched again while this entry remained.
        runningQueue.remove(request);
        if (e == null) {
            if (request.isRetryable() && !NetworkUtils.isConnected(context)
                    && response.getCode() == 404) {
                // 未连接到网络
                request.setParamsMachiningEnabled(false);
                if (!retryQueue.contains(request)) {
                    retryQueue.offer(request);
                }
            } else {
                // 存到缓存里
                if (interceptors != null && interceptors.getCacheManager() != null) {
                    // Only requests with callbackEnabled false are saved, the same ones that read
                    // the cache in run.
                    if (!request.isCallbackEnabled()) {
                        interceptors.getCacheManager().save(request, response);
                    }
                }
            }
            deliverResponse(request, response);
        } else {
            // Classes are compared exactly, so a subclass of these exceptions skips this branch.
            // Example: a retryable request failing with ConnectException is queued once for retry,
            // and its response gets code 404 and errorMsg java.net.ConnectException before
            // delivery.
            if (e.getClass() == UnknownHostException.class
                    || e.getClass() == ProtocolException.class
                    || e.getClass() == SocketTimeoutException.class
                    || e.getClass() == SocketException.class
                    || e.getClass() == ConnectException.class) {
                // 未连接到网络
                if (request.isRetryable()) {
                    request.setParamsMachiningEnabled(false);
                    if (!retryQueue.contains(request)) {
                        retryQueue.offer(request);
                    }
                }
                response.setCode(404);
                response.setErrorMsg(e.getClass().getName());
            }
            // SSL failures only record the exception name and keep the code; any other exception
            // class reaches the callback with the response unchanged.
            if (e.getClass() == SSLProtocolException.class) {
                response.setErrorMsg(e.getClass().getName());
            }
            if (e.getClass() == SSLHandshakeException.class) {
                response.setErrorMsg(e.getClass().getName());
            }
            deliverResponse(request, response);
        }
    }

    @Override
    public void onProgress(final HttpRequest request, final long progress, final long total, final File file) {
        // Progress skips the response handler; cancellation is checked only inside the posted
        // task.
        if (request.getCallback() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActive(request)) {
                        request.getCallback().download(progress, total, file);
                    }
                }
            });
        }
    }

    /**
     * 设置请求配置项
     * {@link RequestOptions}
     *
     * @param interceptors
     */
    public void setInterceptors(RequestOptions interceptors) {
        this.interceptors = interceptors;
    }

    @Override
    public void run() {
        // With no Runnable target this does nothing; the work is the loop below, which never
        // returns.
        super.run();
        // 不停从队列中获得request进行处理，并交给分之处理线程处理
        while (true) {
            HttpRequest request = null;
            try {
                // 如果队列中是空的，就会一直堵塞，直到队列中有任务。
                request = pendingQueue.take();
            } catch (Exception e) {
                // 调用stop()方法后在take()处会抛出InterruptedException
            }
            // 在执行任务前先判断request是否已被使用者取消
            // 如果已取消，则之前的回调已无法执行，本次请求将被取消
            if (request == null || request.isCanceled()) {
                continue;
            }
            // 重新构建request，加工结果为null时沿用原request
            if (interceptors != null && interceptors.getParser() != null
                    && request.isParamsMachiningEnabled()) {
                HttpRequest machined = interceptors.getParser().paramsMachining(request);
                if (machined != null) {
                    request = machined;
                }
            }
            if (request == null) {
                continue;
            }
            // 重新构建后再次判断执行任务的标志是否有变化
            // 如果是已取消的，则不再执行
            if (request.isCanceled()) {
                continue;
            }
            // 如果请求由于断网等原因进入了重试队列，
            // 此处就不再进行处理,在runningQueue是为了防止mainHandler队列里有重复的request
            if (retryQueue.contains(request) || runningQueue.contains(request)) {
                // Example: a request built twice with the same url and params while the first is
                // running is dropped here with no callback.
                continue;
            }
            // 先读缓存
            if (interceptors != null && interceptors.getCacheManager() != null && !request.isCallbackEnabled()) {
                // State 0 returns without a network call. State 1 delivers the stale response and
                // still falls through to the network, so the callback can fire twice.
                CacheResult result = interceptors.getCacheManager().read(request);
                if (result != null) {
                    if (result.state == 0) {
                        // 有缓存，直接返回
                        deliverResponse(request, result.response);
                        continue;
                    } else if (result.state == 1) {
                        // 过期缓存
                        deliverResponse(request, result.response);
                    }
                }
            }
            // 在处理以下的请求前通知表示该请求正在处理中
            runningQueue.offer(request);

            // 然后分别根据不同的执行方式做相应处理
            switch (request.getRequestType()) {
                // The request was added to runningQueue before this point, so onComplete can
                // remove it even if the router calls back before returning.
                case 0:
                    router.post(request, this);
                    break;
                case 1:
                    router.get(request, this);
                    break;
                case 2:
                    router.upload(request, this);
                    break;
                case 3:
                    router.download(request, this);
                    break;
            }
        }
    }
}
