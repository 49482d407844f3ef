/*
 * Lays out its children on an ellipse around the view's centre and turns them like a dial.
 * dispatchTouchEvent turns finger movement around the centre into a change of angle. onLayout
 * places each child one angleStep further round and scales it by its position. On release,
 * animateTo eases angle to a snapped value. onMeasure sets width, height, minSize and the radius
 * ratios that onLayout reads, while onLayout sets the angleStep that snapAngle and getCurPosition
 * use; every change to angle ends in requestLayout.
 */
package com.zendelia.constellation.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zendelia.common.utils.commonutils.ScreenUtil;
import com.zendelia.constellation.R;

public class ETurntableMenuView extends ViewGroup {
    /**
     * Rotation in degrees at which the first visible child is placed; onLayout advances it per
     * child while it works.
     */
    private double angle = 0;
    /**
     * 上次滚动到的坐标
     */
    private float lastX;
    /**
     * 上次滚动到的坐标
     */
    private float lastY;
    /**
     * 轮盘控件的宽度
     */
    private int width;
    /**
     * 轮盘控件的高度
     */
    private int height;
    /**
     * 本次拖动累计转过的角度，超过3时不作为单击事件处理
     */
    private float dragDistance;
    /**
     * 自动滚动动画
     */
    private ValueAnimator animator;
    /**
     * 最大的缩放值
     */
    private float maxScale = 1;
    /**
     * 最小的缩放值
     */
    private float minScale = 0.6f;
    /**
     * 水平方向半径缩放比例（宽/高）
     */
    private float radiusScaleX = 1.6f;
    /**
     * 垂直方向半径缩放比例（高/宽）
     */
    private float radiusScaleY = 0.6f;
    /**
     * 半径向内缩进的边距
     */
    private float paddingSize;
    /**
     * 宽高中的较小值
     */
    private int minSize;
    /**
     * 每个View之间的夹角
     */
    private float angleStep;

    /**
     * 以动画滚动到指定角度
     *
     * @param toAngle 目标角度
     */
    private void animateTo(float toAngle) {
        if (toAngle == angle) {
            return;
        }

        if (animator == null) {
            animator = new ValueAnimator();
        } else {
            cancelAnimation();
        }

        animator.setIntValues();
        animator.setFloatValues((float) angle, toAngle);
        // The absolute difference is cut to whole degrees before scaling, so turning from 100 to
        // 160 takes 60 * 5 = 300 ms.
        animator.setDuration((long) Math.abs(toAngle - angle) * 5);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The animator is reused, so old listeners are removed to leave one writer of angle.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float degree = (float) animation.getAnimatedValue();
                angle = degree;
                requestLayout();
            }
        });
        animator.start();
    }

    /**
     * 吸附angle角度到最佳值
     */
    private float snapAngle() {
        System.out.println("XXXXX:" + (angle - 90));
        // Rounds the offset from 90 to the nearest whole step and bases it at 60; with 6 children
        // (step 60) and angle 130, 40 / 60 rounds to 1, giving 120.
        float angle = 60 + Math.round((this.angle - 90) / angleStep) * angleStep;
        return angle;
    }

    /**
     * 取得触摸点相对于中心点的角度，中心点的X、Y均取 getMeasuredHeight / 2
     */
    private float getTouchAngle(float x, float y) {
        // The centre is taken as height / 2 on both axes.
        double xx = x - height / 2.0;
        double yy = y - height / 2.0;
        // 开平方得到斜边长
        double z = Math.hypot(xx, yy);
        // 反正弦的参数为对边除以斜边
        double angle = Math.asin(yy / z);
        // 弧度转换为角度
        angle = angle * 180 / Math.PI;
        return (float) angle;
    }

    /**
     * 判断坐标处于第几象限
     */
    private int getQuadrant(float x, float y) {
        int tempX = (int) (x - height / 2);
        int tempY = (int) (y - height / 2);
        // Screen y grows downward, so a point right of centre and above it is quadrant 1 and right
        // and below it is quadrant 4.
        if (tempX >= 0) {
            return tempY >= 0 ? 4 : 1;
        } else {
            return tempY >= 0 ? 3 : 2;
        }
    }

    /**
     * 取得屏幕宽高中的较小值
     */
    private int getDefaultWidth() {
        final WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * 取消自动调整的动画
     */
    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setFlingableValue(int value) {
    }

    public void setPadding(float paddingSize) {
        this.paddingSize = paddingSize;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    }

    public interface OnMenuItemClickListener {
    }

    public ETurntableMenuView(Context context) {
        this(context, null);
    }

    public ETurntableMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ETurntableMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ETurntableMenuView);
        this.maxScale = a.getFloat(0, 1f);
        this.minScale = a.getFloat(1, 0.6f);
        a.recycle();
        // The four-int platform overload, which clears view padding; paddingSize stays as set by
        // the one-float setPadding.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps the whole gesture flowing to this view.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragDistance = 0;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            // 根据触摸点角度变化转动轮盘并重新布局
            case MotionEvent.ACTION_MOVE:
                final float lastAngle = getTouchAngle(lastX, lastY);
                final float nowAngle = getTouchAngle(x, y);

                // On the right half, a downward move raises the asin angle and so turns forward;
                // on the left half the same angle change means the opposite direction, hence the
                // swapped sign.
                if (getQuadrant(x, y) == 1 || getQuadrant(x, y) == 4) {
                    angle += nowAngle - lastAngle;
                    dragDistance += nowAngle - lastAngle;
                } else {
                    angle += lastAngle - nowAngle;
                    dragDistance += lastAngle - nowAngle;
                }
                requestLayout();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                animateTo(snapAngle());
                // A turn of more than 3 degrees is a drag, so the up event is not passed on and no
                // child sees a click.
                if (Math.abs(dragDistance) > 3) {
                    return true;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * @return 当前选中项的位置
     */
    public int getCurPosition() {
        // With 6 children and angle 150, (60 + 360) % 360 / 60 rounds to 1, so this returns 5.
        return getChildCount() - (int) (Math.round(((angle - 90) + 360) % 360 / angleStep));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        // The layout box is a third of the smaller side, while onMeasure sizes children from the
        // height.
        int childSize = (int) (minSize * 0.33333334f);
        angleStep = 360f / getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            final float scale;
            // Each child reads the shared angle after earlier children advanced it, so each gets
            // its own scale.
            float fAngle = (float) ((angle - 60) + 360) % 360;
            // 上半圈与下半圈分别按角度计算缩放比例
            if ((int) (fAngle) / 180 % 2 == 0) {
                scale = 1 - (fAngle) / 180;
                child.setScaleX(minScale + (maxScale - minScale) * scale);
                child.setScaleY(minScale + (maxScale - minScale) * scale);
            } else {
                scale = (fAngle % 180) / 180;
                child.setScaleX(minScale + (maxScale - minScale) * scale);
                child.setScaleY(minScale + (maxScale - minScale) * scale);
            }

            if (child.getVisibility() != View.GONE) {

                angle = angle % 360;
                // 半径：最小边长的一半减去半个子View尺寸，再减去padding
                double radiusY = minSize / 2f - childSize / 2 - paddingSize;
                // The cosine term is stretched by width / height and the sine term below by height
                // / width, which makes the circle an ellipse; fixed dp offsets then shift the ring
                // left and up.
                int left = (width / 2)
                        + (int) (Math.round(Math.cos(Math.toRadians(angle)) * radiusY) * radiusScaleX
                        - (childSize * 0.5f)) - ScreenUtil.dpToPx(28);

                final float temp = Math.round(Math.sin(Math.toRadians(angle)) * radiusY) * radiusScaleY;

                int top = height / 2 + (int) ((temp - (childSize * 0.5f))) - ScreenUtil.dpToPx(81);

                child.layout(left, top, left + childSize, top + childSize);

                // With every child visible, angle ends one full turn on from its reduced start,
                // which is the same position.
                angle += angleStep;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        minSize = Math.min(width, height);
        // These ratios are stored for onLayout to turn the circle into an ellipse.
        radiusScaleY = (height * 1f) / (width);
        radiusScaleX = (width * 1f) / (height);
        final int childCount = getChildCount();
        int childSize = (int) (height * 0.33333334f);

        for (int i = 0; i < childCount; i++) {
            final View view = getChildAt(i);
            // Gone children are not measured, and onLayout does not place them.
            if (view.getVisibility() == View.GONE) {
                continue;
            } else {
                final int sizeSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
                view.measure(MeasureSpec.makeMeasureSpec((int) (childSize * 0.9), MeasureSpec.EXACTLY), sizeSpec);
            }

        }
    }
}
