/*
 * Holds everything needed for one HTTP call, plus its delivery settings. Build it with create or
 * the constructor, then chain setters that return the same object. RequestDispatcher reads it
 * through the getters: requestType picks post, get, upload or download, and the machining,
 * retryable and callbackEnabled flags steer its handling. The canceled flag is checked before the
 * call runs and again before each callback. Equality goes by toString, so two separate objects
 * with the same type, context, url, params, headers, files and response class count as one request
 * in the dispatcher's queues.
 */
package com.telnelin.httpclient.request;

import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义一个Request
 */
public class HttpRequest<T extends HttpResponse> {
    /**
     * 执行任务的标志，当调用cancel()时，此值被置为true
     * 此时将不再执行回调
     */
    private boolean canceled = false;
    private RequestCallback2<T> callback;
    private Object context;
    /**
     * RequestDispatcher's switch reads this as 0 post, 1 get, 2 upload, 3 download, with 0 as the
     * default; any other value matches no case and no router method is called.
     */
    private int requestType;
    private int postType;
    private String url;
    private JSONObject params;
    private JSONArray jsonArray;
    private Map<String, String> headers;
    /**
     * Stays null until addFile is first called, so getFiles can return null.
     */
    private Map<String, File> files;
    private Class<? extends HttpResponse> responseClass;
    private boolean paramsMachiningEnabled = true;
    private boolean responseMachiningEnabled = true;
    private boolean retryable = false;
    private boolean callbackEnabled = true;

    /**
     * Computed per instance at construction from the external storage root plus an httpcenter
     * folder; setStorageDir replaces it.
     */
    private String storageDir = Environment.getExternalStorageDirectory() + File.separator + "httpcenter";

    public HttpRequest(@NonNull Object context, @NonNull Class<? extends HttpResponse> clazz) {
        this.responseClass = clazz;
        this.context = context;
        this.params = new JSONObject();
        this.headers = new HashMap<String, String>();
    }

    public static <T extends HttpResponse> HttpRequest<T> create(
            @NonNull Object context,
            @NonNull Class<T> clazz) {
        return new HttpRequest<T>(context, clazz);
    }

    public HttpRequest setCallback(@NonNull RequestCallback2<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 指定请求方式，决定由哪种方式执行该请求
     *
     * @param requestType
     * @return
     */
    protected HttpRequest setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    /**
     * 清除掉canceled
     */
    protected void clearCancel() {
        this.canceled = false;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // Only sets the flag. A request already handed to the router keeps running; the dispatcher
        // just drops its response and skips callbacks that were queued before the flag was set.
        this.canceled = true;
    }

    /**
     * 指定请求的url，如果请求中指定了，
     * 就不需要在创建时指定
     *
     * @param url
     * @return
     */
    public HttpRequest setUrl(@NonNull String url) {
        this.url = url;
        return this;
    }

    /**
     * 标记该请求读取并保存缓存
     *
     * @return
     */
    public HttpRequest disableCallback() {
        // In RequestDispatcher, a false value here is what turns on the cache read before the call
        // and the cache save after it. deliverResponse still invokes a set callback whatever this
        // flag holds.
        this.callbackEnabled = false;
        return this;
    }

    /**
     * 文件下载存放目录
     *
     * @param dir
     * @return
     */
    public HttpRequest setStorageDir(@NonNull String dir) {
        this.storageDir = dir;
        return this;
    }

    public String getStorageDir() {
        return this.storageDir;
    }

    /**
     * 如果是由于不存在网络而请求没有能够发送到服务器，
     * 将放入重试队列等待重发
     *
     * @param retryable true：由于断网造成的请求重发
     * @return
     */
    public HttpRequest setRetryable(@NonNull boolean retryable) {
        // Used in RequestDispatcher.onComplete: a retryable request that fails with one of the
        // listed network exceptions, or gets code 404 while offline, is put on the retry queue.
        this.retryable = retryable;
        return this;
    }

    /**
     * 是否对参数进行加工，如果为true，
     * 将调用{@link RequestMachiner}进行
     * 加工处理，默认为true
     *
     * @param enable
     * @return
     */
    public HttpRequest setParamsMachiningEnabled(@NonNull boolean enable) {
        this.paramsMachiningEnabled = enable;
        return this;
    }

    /**
     * 是否对请求的响应进行加工，如果为true，将调用{@link ResponseMachiner}
     * 进行加工处理，默认为true
     *
     * @param enable
     * @return
     */
    public HttpRequest setResponseMachiningEnabled(@NonNull boolean enable) {
        this.responseMachiningEnabled = enable;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof HttpRequest)) {
            return false;
        }

        // Compares string forms, so callback, jsonArray, storageDir and the boolean flags play no
        // part. Example: two requests with the same context, url and params but different
        // callbacks are equal, so the dispatcher skips the second while the first is in
        // runningQueue.
        return toString().equals(obj.toString());
    }

    /**
     * 上传文件时添加file
     *
     * @param key
     * @param file
     * @return
     */
    public HttpRequest addFile(@NonNull String key, @NonNull File file) {
        if (this.files == null) {
            files = new HashMap<String, File>();
        }
        this.files.put(key, file);
        return this;
    }

    /**
     * 设置json数组参数
     *
     * @param jsonArray
     * @return
     */
    public HttpRequest setJsonArray(@NonNull JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        return this;
    }

    /**
     * 添加请求头，key相同时会被覆盖
     *
     * @param key
     * @param header
     * @return
     */
    public HttpRequest addHeader(@NonNull String key, @NonNull String header) {
        if (this.headers == null) {
            headers = new HashMap<String, String>();
        }
        this.headers.put(key, header);
        return this;
    }

    /**
     * 添加普通类型的参数
     *
     * @param key
     * @param value
     * @return
     */
    public HttpRequest addParam(@NonNull String key, @NonNull Object value) {
        if (this.params == null) {
            params = new JSONObject();
        }
        // JSONObject.put throws on a non-finite number such as NaN; the exception is printed, the
        // parameter is left out, and the chain continues.
        try {
            this.params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    protected void clearContext() {
        this.context = null;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public Object getContext() {
        return context;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public JSONObject getParams() {
        // When params is null, a new empty object is returned but not stored, so writes to it do
        // not reach the request.
        return params == null ? new JSONObject() : params;
    }

    public int getPostType() {
        return postType;
    }

    public RequestCallback2 getCallback() {
        return callback;
    }

    public int getRequestType() {
        return requestType;
    }

    public Class<? extends HttpResponse> getResponseClass() {
        return responseClass;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isParamsMachiningEnabled() {
        return paramsMachiningEnabled;
    }

    public boolean isResponseMachiningEnabled() {
        return responseMachiningEnabled;
    }

    @Override
    public String toString() {
        // Also the basis of equals, so adding or removing a field here changes which requests the
        // dispatcher treats as duplicates.
        return "Request{requestType=" + requestType + "context=" + context + ", postType=" + postType + ", url='" + url + '\'' + ", params=" + params + ", header=" + headers + ", files=" + files + ", responseCls=" + responseClass + '}';
    }

    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    protected boolean isCanceled() {
        return canceled;
    }
}
