/*
 * Tells whether this process runs with foreground importance and moves the app's first task to the
 * front.
 */
package lib.background.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app's process runs in the background, and bringing its task back to the front.
 */
public final class BackGroundTool {

    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        // Having no ActivityManager or no process list counts as background.
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == android.os.Process.myPid()) {
                // Any importance other than foreground, such as visible or service, counts as
                // background.
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // A process missing from the list also counts as background.
        return true;
    }

    public static void onForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return;
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        // Only the first app task is moved; if there are no tasks, nothing happens.
        if (tasks != null && !tasks.isEmpty()) tasks.get(0).moveToFront();
    }
}
