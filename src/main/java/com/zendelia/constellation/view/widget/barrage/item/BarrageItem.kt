/*
 * A frame layout that remembers whether a finger is on it. Every dispatched event sets touched
 * before normal dispatch: true for down and move, false for up, cancel or anything else.
 */
package com.zendelia.constellation.view.widget.barrage.item

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 弹幕条目：记录手指是否按在上面
 */
class BarrageItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var touched = false

    fun isTouched(): Boolean = touched

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        touched = ev.actionMasked == MotionEvent.ACTION_DOWN || ev.actionMasked == MotionEvent.ACTION_MOVE
        return super.dispatchTouchEvent(ev)
    }
}
