/*
 * Never intercepts touch events, so a gesture that starts on a child goes to that child instead of
 * being taken over for scrolling.
 */
package com.zendelia.constellation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class TarotRecyclerView : RecyclerView {
    constructor(context: Context,attributes: AttributeSet):super(context,attributes)

    var oldx=0f
    var oldy=0f

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        return false
    }

}
