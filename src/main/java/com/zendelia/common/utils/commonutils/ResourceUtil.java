/*
 * Resolves colors, dimensions, drawables and strings through the Context stored by
 * BaseContentProvider, so callers need no Context. Before that provider's onCreate, the field is
 * null and each call throws.
 */
package com.zendelia.common.utils.commonutils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResourceUtil {
    public static int getColor(@ColorRes int colorId){
        return ContextCompat.getColor(BaseContentProvider.context, colorId);
    }

    /**
     * Returns whole pixels, rounded by getDimensionPixelSize.
     */
    public static int getDimen(@DimenRes int dimenId){
        return BaseContentProvider.context.getResources().getDimensionPixelSize(dimenId);
    }

    public static Drawable getDrawable(@DrawableRes int drawableId){
        return ContextCompat.getDrawable(BaseContentProvider.context, drawableId);
    }

    public static int getDimensionPixelSize(@DimenRes int dimenId){
        return getDimen(dimenId);
    }

    public static String getString(@StringRes int messageId){
        return BaseContentProvider.context.getResources().getString(messageId);
    }
}
