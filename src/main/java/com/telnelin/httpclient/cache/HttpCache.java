/*
 * Contract for a cache backend: store a response under its request, look it up as a CacheResult,
 * and clear everything.
 */
package com.telnelin.httpclient.cache;

import com.telnelin.httpclient.request.HttpRequest;
import com.telnelin.httpclient.request.HttpResponse;

public abstract class HttpCache {

    protected abstract void clearCache();

    protected abstract <T extends HttpResponse> CacheResult<T> getCache(HttpRequest req);

    protected abstract <T extends HttpResponse> void putCache(HttpRequest req,T response);

}
