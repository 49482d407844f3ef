/*
 * Builds ColorDrawable, GradientDrawable and StateListDrawable backgrounds in code and applies
 * them with ViewCompat.setBackground. Most creators call createStrokeDrawable or
 * createGradientDrawableRadii, passing a transparent stroke of width 0 when no border is wanted.
 * The state variants pair a drawable for one state with a fallback for all others.
 */
package com.zendelia.common.utils.commonutils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ViewBgUtil {

    /**
     * This source-only marker has no elements, so it does not restrict which ints are passed. The
     * code here passes GradientDrawable shape constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Shape {
    }

    /**
     * Marks the int used as a drawable state in the state arrays below, such as a state attribute
     * id.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * A size of 0 keeps the default intrinsic size of ColorDrawable, -1, which means no fixed
     * size. For example, width 0 and height 2 give a 2 px tall bar whose width follows its bounds.
     */
    public static Drawable createSizedColorDrawable(int color, int width, int height){
        return new ColorDrawable(color){
            @Override
            public int getIntrinsicWidth() {
                return width == 0 ? super.getIntrinsicWidth() : width;
            }

            @Override
            public int getIntrinsicHeight() {
                return height == 0 ? super.getIntrinsicHeight() : height;
            }
        };
    }

    public static Drawable createSolidDrawable(int color, int radius){
        return createStrokeDrawable(GradientDrawable.RECTANGLE, color, Color.TRANSPARENT, 0, radius);
    }

    public static Drawable createShapeDrawable(@Shape int shape, int color, int radius){
        return createStrokeDrawable(shape, color, Color.TRANSPARENT, 0, radius);
    }

    public static Drawable createRectStrokeDrawable(int color, int stroke, int w, int radius){
        return createStrokeDrawable(GradientDrawable.RECTANGLE, color, stroke, w, radius);
    }

    /**
     * Note the argument order. setStroke takes the width w first and then the stroke color. radius
     * is in px and applies to all four corners.
     */
    public static Drawable createStrokeDrawable(@Shape int shape, int color, int stroke, int w, int radius){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);//设置形状
        drawable.setColor(color);//设置底色
        drawable.setStroke(w, stroke);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * radii holds eight values, an x,y pair for each corner in the order top-left, top-right,
     * bottom-right, bottom-left. For example, {r,r,r,r,0,0,0,0} rounds only the top.
     */
    public static Drawable createGradientDrawableRadii(@Shape int shape, int color, int stroke, int w, float radii[]){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);//设置形状
        drawable.setColor(color);//设置底色
        drawable.setStroke(w, stroke);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static Drawable createSolidDrawableRadii(@Shape int shape, int color, float radii[]){
        return createGradientDrawableRadii(shape, color, Color.TRANSPARENT, 0, radii);
    }

    /**
     * Index 1 of colors and stroke is used for the given state and index 0 for every other case.
     * The default entry is added last because StateListDrawable uses the first entry that matches,
     * and an empty state set matches everything. Only colors is checked: stroke also needs two
     * entries, or indexing it throws.
     */
    public static Drawable createStateDrawable(@State int state, @Shape int shape, int[] colors, int[] stroke, int w, int radius){
        if(colors == null || colors.length < 2){
            throw new IllegalArgumentException();
        }
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{state}, createStrokeDrawable(shape, colors[1], stroke[1], w, radius));
        stateDrawable.addState(new int[]{}, createStrokeDrawable(shape, colors[0], stroke[0], w, radius));
        return stateDrawable;
    }

    /**
     * The colors run along orientation, and stroke and w give the border as in
     * createStrokeDrawable.
     */
    public static Drawable createOrientationDrawable(@Shape int shape, GradientDrawable.Orientation orientation, int[] colors, int stroke, int w, int radius){
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(shape);
        drawable.setStroke(w, stroke);
        drawable.setCornerRadius(radius);
        return drawable;
    }


    public static Drawable createRadiiDrawable(int color, float radii[]){
        return createGradientDrawableRadii(GradientDrawable.RECTANGLE, color, Color.TRANSPARENT, 0, radii);
    }

    /**
     * res[1] is used for the given state and res[0] is the fallback. Fewer than two ids throws,
     * while a missing Context returns null.
     */
    public static Drawable createStateDrawableRes(Context context, @State int state, @DrawableRes int res[]){
        if(res == null || res.length < 2){
            throw new IllegalArgumentException();
        }
        if(context == null || context.getResources() == null){
            return null;
        }
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{state}, ContextCompat.getDrawable(context, res[1]));
        stateDrawable.addState(new int[]{}, ContextCompat.getDrawable(context, res[0]));
        return stateDrawable;
    }

    public static void setStateBackground(View view, @State int state, @Shape int shape, int[] colors, int[] stroke, int w, int radius){
        ViewCompat.setBackground(view, createStateDrawable(state, shape, colors, stroke, w, radius));
    }

    /**
     * When createStateDrawableRes returns null, this clears the view's background.
     */
    public static void setStateResBackground(View view, @State int state, int res[]){
        ViewCompat.setBackground(view, createStateDrawableRes(view.getContext(), state, res));
    }

    /**
     * The same as setStateBackground with the shape fixed to a rectangle.
     */
    public static void setStateStrokeBackground(View view, @State int state, int[] colors, int[] stroke, int w, int radius){
        ViewCompat.setBackground(view, createStateDrawable(state, GradientDrawable.RECTANGLE, colors, stroke, w, radius));
    }

    public static void setRoundBackground(View view, int color, int radius){
        ViewCompat.setBackground(view, createShapeDrawable(GradientDrawable.RECTANGLE, color, radius));
    }

    public static void setStrokeBackground(View view, int color, int stroke, int w, int radius){
        ViewCompat.setBackground(view, createStrokeDrawable(GradientDrawable.RECTANGLE, color, stroke, w, radius));
    }

    public static void setRadiiBackground(View view, int color, float radii[]){
        ViewCompat.setBackground(view, createSolidDrawableRadii(GradientDrawable.RECTANGLE, color, radii));
    }

    /**
     * Draws a rounded rectangle gradient with no border.
     */
    public static void setGradientBackground(View view, GradientDrawable.Orientation orientation, int[] colors, int radius){
        ViewCompat.setBackground(view, createOrientationDrawable(GradientDrawable.RECTANGLE, orientation, colors, Color.TRANSPARENT, 0, radius));
    }

    /**
     * Here colors[0] goes with the given state and colors[1] with the fallback, the reverse of the
     * index order in createStateDrawable. colors needs one entry for each of the two state sets.
     */
    public static void setTextColorState(TextView view, @State int state, int[] colors){
        view.setTextColor(new ColorStateList(new int[][]{
                new int[]{state},
                new int[]{}
        }, colors));
    }
}
