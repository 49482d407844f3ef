package com.telnelin.httpclient.cache;

public class CacheEntry {
    public String result;
    // The epoch timestamp when the cache entry is considered expired.
    long expiresAt = 0;
    // The epoch timestamp when the cache entry should be refreshed.
    long staleAt = 0;

    /**
     * True once the current time passes expiresAt, so an entry left at expiresAt 0 always counts
     * as expired.
     */
    public boolean isExpired() {
        return expiresAt < System.currentTimeMillis();
    }

    public boolean isStale() {
        return staleAt < System.currentTimeMillis();
    }
}
