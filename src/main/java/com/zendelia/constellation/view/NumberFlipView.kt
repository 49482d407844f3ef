/*
 * Animates the view's text so that each digit counts up from 0 to its value over one second, while
 * other characters stay fixed. startFlip takes the current text as the target. If it is called
 * again mid-animation while the text still shows the animator's last frame, it reuses the earlier
 * target instead of the half-rolled digits.
 */
package com.zendelia.constellation.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 数字翻转：每一位数字从 0 滚动到设置的值
 */
class NumberFlipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null
    private var flipTarget = ""
    private var flipShown = ""

    fun startFlip() {
        val current = text.toString()
        val target = if (animator?.isRunning == true && current == flipShown) flipTarget else current
        flipTarget = target
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener { a ->
                flipShown = target.map { if (it.isDigit()) '0' + ((it - '0') * a.animatedFraction).toInt() else it }.joinToString("")
                text = flipShown
            }
            start()
        }
    }

    fun startFlipAnimation() = startFlip()
}
