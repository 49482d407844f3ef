/*
 * Draws a dashed vertical line at x = startX, starting gap below startY and ending within
 * viewHeight of it, with dashes lineHeight long, gap apart, stroked at borderWidth.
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
 * 信封边框
 */
class LetterBorderDrawable(
    private val viewHeight: Int,
    private val startX: Float,
    private val startY: Float,
    private val lineHeight: Int = getDp(9),
    private val gap: Int = getDp(5),
    borderColor: Int = Color.parseColor("#EDE9DA"),
    borderWidth: Float = getDp(1.5f)
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = borderColor
        strokeWidth = borderWidth
    }

    /**
     * height is the space left from the next dash's top, so a dash is drawn only if it ends by
     * startY + viewHeight; e.g. viewHeight 40, lineHeight 9, gap 5 give dashes at 5–14 and 19–28,
     * then 7 left stops it.
     */
    private fun drawVerticalLine(canvas: Canvas?) {
        var height = viewHeight.toFloat() - gap
        val itemHeight = lineHeight + gap

        while (height >= lineHeight) {
            val y = startY + viewHeight - height
            canvas?.drawLine(startX, y, startX, y + lineHeight, paint)
            height -= itemHeight
        }
    }

    override fun draw(canvas: Canvas) {
        drawVerticalLine(canvas)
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
     * Only the dashes are painted, so everything else stays see-through.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
