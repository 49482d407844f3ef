/*
 * Hosts a list row made of two children: a content view at full width and a delete view placed
 * past its right edge. A horizontal drag scrolls the row left by up to the delete view's width,
 * and on release the row snaps fully open or fully shut. onInterceptTouchEvent records where each
 * gesture starts and takes the gesture over once the finger moves mostly sideways past the touch
 * slop. onTouchEvent then does the scrolling. The fields downX, downY, startScroll and dragging
 * carry one gesture's state between the two methods, and each ACTION_DOWN resets them.
 */
package com.zendelia.common.base.uiwidget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that a horizontal swipe slides left to show the delete view beside its content; on
 * release it snaps open or shut. Taps go to the row as usual.
 */
public class SlidingDeleteLayout extends LinearLayout {
    private final int touchSlop;
    private final View deleteView;
    private float downX;
    private float downY;
    /**
     * This is the scroll offset at touch-down. A drag on a row that is already open continues from
     * its open position instead of jumping back to zero.
     */
    private int startScroll;
    private boolean dragging;

    public SlidingDeleteLayout(Context context, View content, View deleteView) {
        super(context);
        this.deleteView = deleteView;
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int height = contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        ViewGroup.LayoutParams deleteParams = deleteView.getLayoutParams();
        addView(deleteView, new LayoutParams(deleteParams == null ? LayoutParams.WRAP_CONTENT : deleteParams.width, LayoutParams.MATCH_PARENT));
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // The content is MATCH_PARENT and is measured first, so it uses up the row's width.
        // Passing 0 as the used width for the delete view still gives it its own width, which
        // places it beyond the right edge where only scrolling can reveal it.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, child == deleteView ? 0 : widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    private boolean startDragIfMoved(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // A drag starts only when the horizontal travel exceeds both the touch slop and the
        // vertical travel. With a slop of 8, dx 20 and dy 5 starts a drag, while dx 20 and dy 30
        // leaves the gesture to the list's vertical scroll.
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            // Stops the parent list from intercepting the rest of the gesture, so its vertical
            // scroll cannot take over in the middle of a swipe.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            startScroll = getScrollX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDragIfMoved(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) onInterceptTouchEvent(ev);
        // When a drag begins in this method, the base class has already treated the gesture as a
        // possible tap. Sending it a copy of the event as ACTION_CANCEL ends that press state, so
        // lifting the finger after the swipe does not fire a click.
        if (!dragging && action == MotionEvent.ACTION_MOVE && startDragIfMoved(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // Returning true for ACTION_DOWN, even when the base class declines it, keeps the later
        // moves of the gesture coming to this view so a swipe can still start.
        if (!dragging) return super.onTouchEvent(ev) || action == MotionEvent.ACTION_DOWN;
        int max = deleteView.getWidth();
        if (action == MotionEvent.ACTION_MOVE) {
            // The scroll follows the finger from the start offset and is clamped to the range
            // 0..deleteView width. For example, with start 0, down at x 300 and the finger at x
            // 260, the row scrolls to 40. Dragging right past the start stays at 0.
            scrollTo((int) Math.max(0, Math.min(max, startScroll + downX - ev.getX())), 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The row snaps open when more than half of the delete view is showing. With a width
            // of 160, a scroll of 81 opens to 160, while a scroll of 80 closes to 0.
            scrollTo(getScrollX() > max / 2 ? max : 0, 0);
            dragging = false;
        }
        return true;
    }
}
