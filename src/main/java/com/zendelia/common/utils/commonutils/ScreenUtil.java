/*
 * Converts dp to px with the system density and reads screen sizes. Height uses the real display
 * size through the app Context, while width uses the display metrics, so the two are measured in
 * different ways.
 */
package com.zendelia.common.utils.commonutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import com.zendelia.common.R;

public class ScreenUtil {

    public static int dpToPx(int dp) {
        Resources resources = Resources.getSystem();
        // Math.round rounds to the nearest pixel. At density 2.75, 1 dp gives
        // round(2.75) = 3 and 2 dp gives round(5.5) = 6.
        return Math.round((float) dp * resources.getDisplayMetrics().density);
    }

    /**
     * Falls back to the metrics height when no WindowManager is returned.
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager)BaseContentProvider.context.getSystemService(Context.WINDOW_SERVICE);
        if(windowManager == null){
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }


    public static int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * getIdentifier returns 0 when the name is missing, and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * The status bar height plus the toolbar dimension. For example, 72 px plus 168 px gives 240
     * px.
     */
    public static int getToolbarTotalHeight(){
        return getStatusBarHeight(BaseContentProvider.context) + ResourceUtil.getDimen(R.dimen.toolbar_height);
    }

}
