/*
 * Provides static helpers about the app and the device: whether a context is usable, whether a
 * named service is running, screen and keyguard state, building and launching an APK install
 * intent, opening the market page and notification settings, and measuring a view. Each method
 * that launches a screen adds FLAG_ACTIVITY_NEW_TASK and catches a failure to start, logging it
 * instead of crashing. No state is kept between calls.
 */
package com.zendelia.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * App and device state helpers: installing an APK, the market page, notification settings, screen
 * and service state.
 */
public class ApkInstaller {

    /** False for null, or for an activity that is finishing or destroyed. */
    public static boolean isValidContext(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Android O, this list holds only this app's own services, so a service belonging to
        // another app never matches.
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares full class names exactly, as in the LocalService class name that
            // RemoteService passes.
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When there is no PowerManager, the screen counts as on.
        return pm == null || pm.isInteractive();
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // When there is no KeyguardManager, the device counts as unlocked.
        return km != null && km.isKeyguardLocked();
    }

    /** The install intent for the APK; from Android N the file goes through the FileProvider authority. */
    public static Intent getIntent(Activity activity, File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void install(Activity activity, File file, String authority) {
        try {
            // Failures from getUriForFile, such as a file outside the provider's configured paths,
            // and failures from a missing installer are both caught and logged here.
            activity.startActivity(getIntent(activity, file, authority));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens this app's page in the app market. */
    public static void openAppMarket(Context context) {
        if (context == null) return;
        // Opening this link needs an installed app store. Without one, startActivity throws
        // ActivityNotFoundException, which is caught below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void appraise(Activity activity) {
        openAppMarket(activity);
    }

    /** [width, height] of the view, measured first if it has no size yet. */
    public static int[] getViewSize(View view) {
        // A view that has already been laid out returns its real size. Otherwise it is measured
        // with UNSPECIFIED specs, meaning as large as its content wants, which may differ from the
        // size layout later gives it.
        if (view.getWidth() > 0 && view.getHeight() > 0) return new int[]{view.getWidth(), view.getHeight()};
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        if (context == null) return;
        Intent intent;
        // Android O added a per-app notification settings screen. Earlier versions open the app's
        // details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
