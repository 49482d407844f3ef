/*
 * Keeps hot-fix state in a process-wide singleton over one SharedPreferences file opened with
 * MODE_MULTI_PROCESS. The latest patch version sits under a fixed key, and a loaded flag sits
 * under that version's decimal text, so version 7 uses the key "7". Flag reads and writes look up
 * the version first, so the version must be set before the flag.
 */
package com.zendelia.constellation.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class HotFixPreferences {

    private static HotFixPreferences instance;

    public static String latestVersionKey = "latest_hot_fix_version";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private HotFixPreferences (Context context) {
        prefs = context.getSharedPreferences("SophixShare_pref", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public static HotFixPreferences getInstance (Context context) {
        // Creation is double-checked, so only the first caller's Context is ever used.
        if (instance == null) {
            synchronized (HotFixPreferences.class) {
                if (instance == null) {
                    instance = new HotFixPreferences(context);
                }
            }
        }
        return instance;
    }

    public int getLatestVersion() {
        return prefs.getInt(latestVersionKey, -1);
    }

    public boolean isPatchLoaded() {
        return prefs.getBoolean(String.valueOf(getLatestVersion()), false);
    }

    public void setLatestVersion(int version) {
        editor.putInt(latestVersionKey, version);
        editor.commit();
    }

    public void setPatchLoaded (boolean isLoaded) {
        editor.putBoolean(String.valueOf(getLatestVersion()), isLoaded);
        editor.commit();
    }

}
