/*
 * Fluent settings holder created only through create(), with defaults of 20 worker threads, a
 * timeout of 5000 and the utf-8 charset; each setter returns this for chaining. RequestManager
 * copies charset, timeout, baseUrl and maxRetries into its router and uses the thread count to
 * size its worker pool. It also hands the whole object to each worker through setInterceptors.
 */
package com.telnelin.httpclient.request;

import com.telnelin.httpclient.cache.CacheManager;
import com.telnelin.httpclient.interceptor.RequestMachiner;
import com.telnelin.httpclient.interceptor.ResponseMachiner;

public class RequestOptions {

    private RequestMachiner parser;
    private ResponseMachiner handler;
    private int threadCount = 20;
    private int timeout = 5000;
    private String charset = "utf-8";
    private String baseUrl;
    /**
     * Boxed, so it can be null; RequestManager passes it to the router unchanged.
     */
    private Integer maxRetries;
    /**
     * Null unless setCacheManager supplies one.
     */
    private CacheManager cacheManager;

    private RequestOptions() {

    }

    public static RequestOptions create() {
        return new RequestOptions();
    }

    public RequestOptions setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public String getCharset() {
        return charset;
    }

    public int getTimeout() {
        return timeout;
    }

    public CacheManager getCacheManager() {
        return cacheManager;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Integer getMaxRetries() {
        return maxRetries;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public RequestOptions setParser(RequestMachiner parser){
        this.parser = parser;
        return this;
    }

    public RequestMachiner getParser() {
        return parser;
    }

    public RequestOptions setHandler(ResponseMachiner handler) {
        this.handler = handler;
        return this;
    }

    public ResponseMachiner getHandler() {
        return handler;
    }

    public RequestOptions setThreadCount(int threadCount) {
        this.threadCount = threadCount;
        return this;
    }

    public RequestOptions setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
        return this;
    }
}
