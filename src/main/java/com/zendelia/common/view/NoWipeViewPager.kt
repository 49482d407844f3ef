/*
 * A ViewPager that neither intercepts nor consumes touches, so swipes never turn pages.
 */
package com.zendelia.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoWipeViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = false // 禁止滑动

    /**
     * Returning false leaves the touch to parent views.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean = false

}
