/*
 * Draws a round-capped arc spanning 270 degrees and spins it. startAnimation runs an endless
 * one-second linear animator from 0 to 360 that stores the angle and redraws, and onDraw starts
 * the arc at that angle. Calling startAnimation again replaces the running animator, while
 * cancelAnimation stops it and drops it.
 */
package com.zendelia.constellation.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 加载动画：旋转的圆弧
 */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // Stroke width is 4 dp in pixels, for example 8 px at density 2.
        strokeWidth = 4 * resources.displayMetrics.density
        color = 0xFFFF834D.toInt()
    }
    private val rect = RectF()
    private var angle = 0f
    private var animator: ValueAnimator? = null

    fun startAnimation() {
        // Any earlier animator is cancelled first, so two animators never update the angle at
        // once.
        cancelAnimation()
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        // The arc is inset by the whole stroke width. An 8 px stroke in a 100 px view gives a rect
        // from 8 to 92, so the stroke, centred on the path, stays inside the view.
        val half = paint.strokeWidth
        rect.set(half, half, width - half, height - half)
        canvas.drawArc(rect, angle, 270f, false, paint)
    }
}
