// Stand-in for EasyProtector 1.1.x (com.github.lamster2018:EasyProtector, not on Maven Central): the checks the app calls, done small.
package com.lahm.library;

import android.content.Context;
import android.net.LocalServerSocket;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public class EasyProtectorLib {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};
    private static final String[] EMULATOR_MARKS = {"generic", "emulator", "goldfish", "ranchu", "vbox", "nox", "ttvm", "sdk_gphone"};
    private static LocalServerSocket virtualSocket;

    /** True when a test-keys build or an su binary is found. */
    public static boolean checkIsRoot() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /** True when the Xposed bridge classes can be loaded. */
    public static boolean checkIsXposedExist() {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedHelpers");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Binds a local socket named uniqueMsg; if the name is already taken, another copy of the app
     * runs beside this one (a multi-instance container), and the callback is told.
     */
    public static boolean checkIsRunningInVirtualApk(String uniqueMsg, VirtualCheckCallback callback) {
        if (virtualSocket != null) return false;
        try {
            virtualSocket = new LocalServerSocket(uniqueMsg);
            return false;
        } catch (IOException e) {
            if (callback != null) callback.findSuspect();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** True when the build properties name an emulator; the callback gets them. */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String info = (Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.HARDWARE + "|" + Build.PRODUCT + "|" + Build.MANUFACTURER).toLowerCase();
        for (String mark : EMULATOR_MARKS) {
            if (info.contains(mark)) {
                if (callback != null) callback.findEmulator(info);
                return true;
            }
        }
        return false;
    }
}
