/*
 * Answers two questions about this app's package: whether it may install APKs, and what its
 * version name is.
 */
package com.zendelia.common.utils.commonutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class ApkInstallUtil {
    /** Whether this app may install packages (always true before Android O). */
    public static boolean canInstall(Context context) {
        // From Android O, installing needs the per-app "install unknown apps" grant from the user,
        // and canRequestPackageInstalls reports whether that grant is present.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package info cannot be found.
            return "";
        }
    }
}
