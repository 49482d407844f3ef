/*
 * Static string store backed by one SharedPreferences file; init must run before any other method,
 * since each of them dereferences prefs and only init sets it.
 */
package com.telnelin.httpclient.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class CachePreferences {

    private static SharedPreferences prefs;

    public static void clearAll(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    public static void init(Context context){
        if(prefs == null){
            prefs = context.getSharedPreferences("com.telnelin.httpclient",
                    Context.MODE_MULTI_PROCESS);
        }
    }

    public static String getValue(String key) {
        return prefs.getString(key, null);
    }

    /**
     * Returns the result of commit, which writes synchronously, so false means the value was not
     * stored.
     */
    public static boolean putValue(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

}
