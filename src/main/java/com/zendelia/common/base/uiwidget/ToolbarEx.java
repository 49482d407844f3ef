/*
 * Builds a toolbar in code as a FrameLayout whose height comes from R.dimen.toolbar_height, with
 * four children placed by gravity: a square return icon at the start, a hidden left text also at
 * the start, a centred single-line title, and a hidden square right icon at the end. The setters
 * fill in these children, and the left text and right icon become visible only once they are given
 * content. Pressing the return icon first runs any extension event that was set, then calls
 * onBackPressed on the host when the context is an activity.
 */
package com.zendelia.common.base.uiwidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.ColorUtils;

import com.zendelia.common.R;
import com.zendelia.common.utils.commonutils.ScreenUtil;

/**
 * @desc 标题栏：返回图标（左）、左侧文字、居中标题、右侧图标
 * The return icon finishes the page through the activity's back handling, after the extension
 * event.
 */
public class ToolbarEx extends FrameLayout {
    private final ImageView returnIcon;
    private final TextView leftText;
    private final TextView titleText;
    private final ImageView rightIcon;
    /**
     * An optional hook run on each press of the return icon, before the back handling; null means
     * there is no hook.
     */
    private Runnable returnIconExtensionEvent;

    public ToolbarEx(Context context) {
        super(context);
        // This one dimension serves as the bar height and as both sides of each square icon slot,
        // so the icons scale with it.
        int height = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setMinimumHeight(height);
        // Applies 12 dp of inset around each icon and on both sides of the left text. With
        // CENTER_INSIDE, an image shrinks to fit the padded square but is never enlarged.
        int pad = ScreenUtil.dpToPx(12);

        returnIcon = new ImageView(context);
        returnIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        returnIcon.setPadding(pad, pad, pad, pad);
        returnIcon.setImageResource(R.drawable.arrow_back_white);
        returnIcon.setOnClickListener(v -> {
            if (returnIconExtensionEvent != null) returnIconExtensionEvent.run();
            // Back handling runs only when the view was created with an activity context. In any
            // other context, a press runs the extension event alone.
            if (getContext() instanceof Activity) ((Activity) getContext()).onBackPressed();
        });
        addView(returnIcon, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER);
        leftText.setPadding(pad, 0, pad, 0);
        // Stays GONE until setLeftText supplies text and a click listener.
        leftText.setVisibility(GONE);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setSingleLine();
        // A long title stays on one line and is cut off with an ellipsis at its end.
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        rightIcon = new ImageView(context);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightIcon.setPadding(pad, pad, pad, pad);
        rightIcon.setVisibility(GONE);
        addView(rightIcon, new LayoutParams(height, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Another name for setTitle.
     */
    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setCenterTitle(String title) {
        setTitle(title);
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public void setLeftText(String text, View.OnClickListener click) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        leftText.setOnClickListener(click);
    }

    public void hideBackIcon() {
        returnIcon.setVisibility(GONE);
    }

    public void setReturnIcon(@DrawableRes int resId) {
        returnIcon.setImageResource(resId);
        // Also makes the icon visible again after hideBackIcon.
        returnIcon.setVisibility(VISIBLE);
    }

    public void setReturnIconExtensionEvent(Runnable event) {
        returnIconExtensionEvent = event;
    }

    public void setRightIcon(@DrawableRes int resId, View.OnClickListener click) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setOnClickListener(click);
    }

    /** alpha 0..255 over the given colour. */
    public void setBackgroundAlpha(int alpha, int color) {
        // Clamps alpha to 0..255 and uses it in place of the colour's own alpha. For example,
        // alpha 300 over 0x80FF0000 gives 0xFFFF0000, and alpha -5 gives a fully transparent
        // background.
        setBackgroundColor(ColorUtils.setAlphaComponent(color, Math.max(0, Math.min(255, alpha))));
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
