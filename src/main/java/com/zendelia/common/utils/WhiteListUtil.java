/*
 * Opens the battery optimisation exemption list. On a device with no activity for that screen, it
 * falls back to the app's details page.
 */
package com.zendelia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Sends the user to the settings that keep the app running in the background. */
public class WhiteListUtil {
    public static void openWhiteListSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        // resolveActivity returns null when no activity handles the intent, so this check lets
        // such a device still land on a settings page.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
