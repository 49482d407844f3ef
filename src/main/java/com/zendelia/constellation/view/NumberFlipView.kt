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

    fun startFlip() {
        val target = text.toString()
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000
            addUpdateListener { a ->
                text = target.map { if (it.isDigit()) '0' + ((it - '0') * a.animatedFraction).toInt() else it }.joinToString("")
            }
            start()
        }
    }

    fun startFlipAnimation() = startFlip()
}
