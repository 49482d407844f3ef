/*
 * Shows short centered toasts with a custom rounded text view, reusing one Toast across calls.
 * type chooses the background: 1 success, 2 warning, 3 error, and any other value the default. The
 * public showToast always passes type 0 with the Context from BaseContentProvider.
 */
package com.zendelia.common.utils.commonutils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

public class ToastUtil2 {
    private static final int colorDefault = Color.parseColor("#424242");
    private static final int colorSuccess = Color.parseColor("#4caf50");
    private static final int colorWarning = Color.parseColor("#ffc107");
    private static final int colorError = Color.parseColor("#f44336");

    /**
     * Built once, with the Context of the first call, and reused for every later message.
     */
    private static Toast toast;


    /**
     * Starts at 0 to match the default background set on creation, so a first call of type 0 skips
     * recoloring.
     */
    private static int lastType = 0;

    private static void showToastOfType(Context context, String message, int type){
        if(context == null){
            return;
        }
        if(toast == null){
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            AppCompatTextView view = new AppCompatTextView(context);
            view.setText(message);
            view.setTextSize(16);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            int v = ScreenUtil.dpToPx(8);
            int h = ScreenUtil.dpToPx(12);
            view.setPadding(h, v, h, v);
            ViewBgUtil.setRoundBackground(view, colorDefault, ScreenUtil.dpToPx(6));
            toast.setView(view);
            // Centered, with a positive y offset of 70 dp that places it below the middle.
            toast.setGravity(Gravity.CENTER, 0, ScreenUtil.dpToPx(70));
        }
        // Only a change of type replaces the background drawable. The same type keeps the current
        // one.
        if(lastType != type){
            int bgColor = colorDefault;
            switch (type){
                case 1: bgColor = colorSuccess;break;
                case 2: bgColor = colorWarning;break;
                case 3: bgColor = colorError;break;
                default: break;
            }
            ViewBgUtil.setRoundBackground(toast.getView(), bgColor, ScreenUtil.dpToPx(6));
        }
        ((TextView)toast.getView()).setText(message);
        toast.show();
        lastType = type;
    }

    public static void showToast(String message){
        showToastOfType(BaseContentProvider.context, message, 0);
    }

}
