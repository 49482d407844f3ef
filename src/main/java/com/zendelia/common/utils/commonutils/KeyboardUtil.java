/*
 * Scrolls a container when the soft keyboard appears while a chosen view has focus. A global
 * layout listener on the container measures the keyboard as the root view height minus the bottom
 * of the visible window frame, and it is removed when the container leaves the window.
 * showKeyboard and hideKeyboard wrap InputMethodManager.
 */
package com.zendelia.common.utils.commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public class KeyboardUtil {
    /**
     * position is the gap in px left below the focused view, and the scroll is the keyboard height
     * minus that gap. An 800 px keyboard with position 300 scrolls by 500. The context of the
     * container must be an Activity, or the cast throws ClassCastException.
     */
    public static void attachKeyboardAssist(View ancher, View focusView, int position){
        final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                Activity activity = (Activity) ancher.getContext();
                // Layout changes while another view has focus leave the scroll untouched.
                if(activity.getCurrentFocus() != focusView){
                    return;
                }
                Rect rect = new Rect();
                // 获取view被窗口覆盖到的相对底部的位置， 就是键盘到底部的高度
                ancher.getWindowVisibleDisplayFrame(rect);
                int keyboardHeight = ancher.getRootView().getHeight() - rect.bottom;
                // 当键盘高度大于180的时候，滚动视图
                if (keyboardHeight > 30 * 6) {
                    final int r = keyboardHeight - position;
                    // Posting defers the scroll to a later message instead of running it inside
                    // the layout callback.
                    ancher.post(new Runnable(){
                        @Override
                        public void run() {
                            // Resetting to 0 before scrolling by r makes the final offset r each
                            // time instead of adding up over repeated layout callbacks.
                            if(ancher instanceof ScrollView){
                                ((ScrollView)ancher).scrollTo(0, 0);
                                ((ScrollView)ancher).smoothScrollBy(0, r);
                            } else if(ancher instanceof NestedScrollView){
                                ((NestedScrollView)ancher).scrollTo(0, 0);
                                ((NestedScrollView)ancher).smoothScrollBy(0, r);
                            } else{
                                // A plain View jumps without animation.
                                ancher.scrollTo(0, 0);
                                ancher.scrollBy(0, r);
                            }
                        }
                    });
                } else {
                    ancher.scrollTo(0, 0);
                }
            }
        };
        ancher.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        ancher.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Removes both listeners so nothing stays registered on a detached view.
                v.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    /**
     * Registers a listener with gap 0 right away, then a second one once position is laid out. The
     * gap is screen height minus the bottom of position minus 6 dp. At density 3 with a screen of
     * 2340, a top of 1500 and a height of 100, this gives 2340 - 1500 - 100 - 18 = 722. Both
     * listeners stay attached, and each posts its own scroll on every layout.
     */
    public static void attachKeyboardAssistAt(View ancher, View focusView, View position){
        position.post(new Runnable(){

            @Override
            public void run() {
                int[] point = new int[2];
                position.getLocationOnScreen(point);
                int r = ScreenUtil.getScreenHeight() - point[1] - position.getHeight() - ScreenUtil.dpToPx(6);
                attachKeyboardAssist(ancher, focusView, r);
            }
        });
        attachKeyboardAssist(ancher, focusView, 0);
    }

    /**
     * Does nothing when no view has focus, because the token comes from the focused view.
     */
    public static void hideKeyboard(Activity activity){
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = activity.getCurrentFocus();
        if(focusView != null && inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }


    public static void showKeyboard(Context context, View view){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.showSoftInput(view, 0);
        }
    }


}
