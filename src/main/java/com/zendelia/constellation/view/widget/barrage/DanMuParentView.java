/*
 * Hosts barrage items in a RelativeLayout and reorders them on each touch check. Before the normal
 * intercept decision, any BarrageItem that reports a touch is raised to the top and the rest are
 * pushed behind, so the touched one draws above the others.
 */
package com.zendelia.constellation.view.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zendelia.constellation.view.widget.barrage.item.BarrageItem;

public class DanMuParentView extends RelativeLayout {

    public DanMuParentView(Context context) {
        super(context);
    }

    public DanMuParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void sendToBack(View child) {
        // Moving a child to index 0 makes it draw first, behind the others; index 0 is already
        // there and -1 means not a child, so both do nothing.
        final int index = indexOfChild(child);
        if (index > 0) {
            // Detach and attach move the child in place without the full remove/add cycle.
            detachViewFromParent(index);
            attachViewToParent(child, 0, child.getLayoutParams());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children are copied first because bringToFront and sendToBack reorder the child list
        // during the loop.
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        for (View childAt : children) {
            if (childAt instanceof BarrageItem) {
                if (((BarrageItem) childAt).isTouched()) {
                    childAt.bringToFront();
                    // The parent here is this view; setting the flag stops it and its ancestors
                    // from taking the gesture away.
                    childAt.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    sendToBack(childAt);
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
