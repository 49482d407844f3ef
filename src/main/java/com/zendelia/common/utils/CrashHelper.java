package com.zendelia.common.utils;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeoutException;

/**
 * Drops crashes that come from the system and not from the app (the finalizer watchdog timing out,
 * a toast or dialog window whose token is gone, off the main thread); any other crash goes to the previous handler.
 */
public class CrashHelper {
    public static void filterSystemCrash() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            boolean system = ("FinalizerWatchdogDaemon".equals(thread.getName()) && e instanceof TimeoutException)
                    || (e instanceof android.view.WindowManager.BadTokenException
                        && thread != Looper.getMainLooper().getThread());
            if (system) {
                Log.w("CrashHelper", "system crash ignored", e);
            } else if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
