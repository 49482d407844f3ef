/*
 * Draws one column of filled circles of diameter itemWidth at the left edge, reporting itemWidth
 * by maxHeight as its intrinsic size.
 */
package com.zendelia.constellation.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.zendelia.common.extension.getDp

/**
 * 发票圆圈
 */
class InvoiceDrawable(
    private val maxHeight: Float = getDp(90f),
    private val itemWidth: Float = getDp(10f),
    private val itemHeight: Float = getDp(10f),
    private val itemGap: Int = getDp(24),
    itemColor: Int = Color.parseColor("#FFF3E6")
) : Drawable() {


    private val paint = Paint().apply {
        color = itemColor
        isAntiAlias = true
    }

    /**
     * maxHeight acts as a budget: the first circle spends itemHeight and each later one itemHeight
     * plus itemGap, and drawing stops below zero, while centres step by itemGap. For example, 90,
     * 10 and 24 leave 80, 46, 12, then -22, giving four circles at y = 5, 29, 53, 77.
     */
    private fun drawCircles(canvas: Canvas?) {
        var y = maxHeight
        var i = 0
        while (y >= 0) {
            canvas?.drawCircle(itemWidth / 2, itemHeight / 2 + itemGap * i, itemWidth / 2, paint)
            y -= itemHeight
            if (i > 0) {
                y -= itemGap
            }
            i++
        }
    }

    override fun draw(canvas: Canvas) {
        drawCircles(canvas)
    }

    override fun getIntrinsicHeight(): Int {
        return maxHeight.toInt()
    }

    override fun getIntrinsicWidth(): Int {
        return itemWidth.toInt()
    }

    override fun setAlpha(alpha: Int) {
        if (alpha != paint.alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * TRANSLUCENT because the space around the circles is left unpainted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
