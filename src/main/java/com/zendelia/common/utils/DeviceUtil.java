/*
 * Treats the display as long when its long side divided by its short side is at least 1.97, using
 * the real size. 1080×2160 gives 2.0 and is long, 1080×1920 gives about 1.78 and is not, and any
 * version below Lollipop returns false.
 */
package com.zendelia.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtil {
    public static boolean isLongScreen(Context context){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            return false;
        }
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager != null){
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            display.getRealSize(size);
            int width = size.x;
            int height = size.y;
            float width_f, height_f, ratio;
            // Ordering the sides this way makes the ratio the same in portrait and landscape.
            if (width < height){
                width_f = width;
                height_f = height;
            } else {
                width_f = height;
                height_f = width;
            }
            ratio = height_f / width_f;
            if(ratio >= 1.97f){
                return true;
            }
        }
        return false;
    }
}
