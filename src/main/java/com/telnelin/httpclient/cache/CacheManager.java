/*
 * Process-wide access point that forwards cache reads and writes to one HttpCache backend, set
 * through setCache or created lazily as a GsonCache on the first read or save.
 */
package com.telnelin.httpclient.cache;

import com.telnelin.httpclient.request.HttpRequest;
import com.telnelin.httpclient.request.HttpResponse;

public class CacheManager {
    private static CacheManager instance;
    private HttpCache cache;

    public static CacheManager getInstance(){
        if(instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Returns this so it can be chained after getInstance; a later call redirects all following
     * reads and writes to the new backend.
     */
    public CacheManager setCache(HttpCache cache) {
        this.cache = cache;
        return this;
    }

    public  <T extends HttpResponse> CacheResult<T> read(HttpRequest request) {
        if(cache == null){
            cache = new GsonCache();
        }
        return cache.getCache(request);
    }

    public  <T extends HttpResponse> void save(HttpRequest request, T response){
        if(cache == null){
            cache = new GsonCache();
        }
        cache.putCache(request,response);
    }

}
