/*
 * Stores each response body as a JSON-serialized CacheEntry in CachePreferences, keyed by the
 * request's toString, with two timestamps taken from the response headers. putCache derives a
 * stale time and an expiry time from Cache-Control, Expires and Date. getCache rebuilds a response
 * of the request's response class from the stored body and reports whether it is past its stale
 * time. Missing, unreadable or expired entries yield null.
 */
package com.telnelin.httpclient.cache;

import android.text.TextUtils;

import com.telnelin.httpclient.request.HttpRequest;
import com.telnelin.httpclient.request.HttpResponse;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GsonCache extends HttpCache {
    protected Gson gson = new Gson();

    @Override
    protected void clearCache() {
        CachePreferences.clearAll();
    }

    /**
     * Parses HTTP date headers such as Date and Expires; a value that does not parse falls back to
     * the current time instead of failing.
     */
    private Date parseDate(String rawDate){
        DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        long date = 0;
        try {
            date = format.parse(rawDate).getTime();
            return new Date(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }

    }


    @Override
    public  <T extends HttpResponse> CacheResult<T> getCache(HttpRequest req) {
        // Two requests share an entry exactly when their toString values are equal.
        String key = req.toString();
        String entryJson = CachePreferences.getValue(key);
        if (!TextUtils.isEmpty(entryJson)) {

            CacheEntry entry = gson.fromJson(entryJson, CacheEntry.class);
            if (entry == null) {
                return null;
            } else if (entry.isExpired()) {
                // We can't do anything with expired cache items.
                return null;
            } else {

                try {

                    // Only code 200 and the stored body are set on the rebuilt response; if
                    // instantiation fails, the result is null, the same as a miss.
                    T res = (T) req.getResponseClass().newInstance();
                    res.setCode(200);
                    res.setResult(entry.result);
                    CacheResult<T> cacheResult = new CacheResult<>();
                    cacheResult.response = res;

                    if(!entry.isStale()){
                        cacheResult.state = 0;
                    }else {
                        cacheResult.state = 1;
                    }
                    return cacheResult;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    private String getFirstHeader(String key,Map<String, List<String>> headers){
        List<String> values = headers.get(key);
        if(values != null && values.size()>0){
            return values.get(0);
        }
        return "";
    }

    @Override
    public  <T extends HttpResponse> void putCache(HttpRequest req, T response) {

        // Obtain the matching cache parameters.
        long expires = 0;
        long staleAt = 0;
        boolean hasCacheControl = false;
        Map<String, List<String>> headers = response.getHeaders();

        String serverExpires = getFirstHeader("Expires",headers);

        long now = System.currentTimeMillis();

        String cDate = getFirstHeader("Date",headers);
        long expiresInMillis = 0;
        // A missing Date leaves serverDate at 0, which rules out the Expires - Date branch below.
        long serverDate =  TextUtils.isEmpty(cDate)?0:parseDate(cDate).getTime();

        if(!TextUtils.isEmpty(serverExpires)){
            Date d = parseDate(serverExpires);
            expires = d.getTime();
        }

        String cacheControl = getFirstHeader("Cache-Control",headers);
        if (!TextUtils.isEmpty(cacheControl)) {

            hasCacheControl = true;
            String[] tokens = cacheControl.split(",");

            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                // Either directive ends the save before anything is written for this response.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // The 8 skipped characters are the length of max-age=, and a number that
                        // does not parse leaves the earlier value. Tokens apply in order, so with
                        // must-revalidate, max-age=60 the later max-age wins with 60000.
                        expiresInMillis = Long.parseLong(token.substring(8)) * 1000;
                    } catch (Exception e) {
                    }
                } else if(token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    // Explicit cache entry invalidation - we always need to refresh the entry.
                    expiresInMillis = 0;
                }
            }
        }

        // We have determined an expiration date - store and prepare for future requests.
        if (hasCacheControl) {
            // Example: max-age=60 with no Expires header gives staleAt = expires = now + 60000;
            // with an Expires header, the expiry keeps the server's absolute time while staleAt
            // still follows max-age.
            staleAt = now + expiresInMillis;
            if (expires == 0) {
                expires = staleAt;
            }
        } else if (serverDate > 0 && expires >= serverDate) {
            // Without Cache-Control, the entry stays fresh for the Expires - Date interval.
            staleAt = now + (expires - serverDate);
        }


        // the TTL was determined - lets store the value.
        CacheEntry entry = new CacheEntry();
        entry.result = response.getResult();
        // expires 是 过期时间
        entry.expiresAt = expires;
        // With neither header, both stay 0 and getCache treats the entry as expired. With only
        // Expires, staleAt stays 0, so the entry reads as stale at once but is served until that
        // time.
        entry.staleAt = staleAt;
        String entryJson = gson.toJson(entry);
        CachePreferences.putValue(req.toString(), entryJson);

    }
}
