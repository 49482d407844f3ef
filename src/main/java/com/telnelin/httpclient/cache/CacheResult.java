package com.telnelin.httpclient.cache;

import com.telnelin.httpclient.request.HttpResponse;

/**
 * Cached response rebuilt by the cache, paired with its freshness state.
 */
public class CacheResult<T extends HttpResponse> {
    public T response;
    // 0 while the cached entry is fresh, 1 once it is stale.
    public int state;
}
