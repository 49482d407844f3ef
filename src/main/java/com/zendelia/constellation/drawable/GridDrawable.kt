/*
 * Paints a fixed-size grid background. draw fills a viewWidth by viewHeight rectangle with
 * bgPaint, then rules lines with paint every gridHeight and gridWidth. The area comes from the
 * constructor, not the drawable's bounds, and alpha and colour-filter changes go to both paints.
 */
package com.zendelia.constellation.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.commonutils.ScreenUtil

/**
 * 网格线条
 */
class GridDrawable(
    private val viewWidth: Int = ScreenUtil.getScreenWidth(),
    private val viewHeight: Int = ScreenUtil.getToolbarTotalHeight(),
    private val gridWidth: Float = getDp(20f),
    private val gridHeight: Float = getDp(20f),
    drawableBgColor: Int = Color.parseColor("#FFF3E8"),
    gridBorderColor: Int = Color.parseColor("#f8ece0"),
    gridBorderWidth: Float = getDp(1f)
) : Drawable() {

    private val bgPaint = Paint().apply {
        color = drawableBgColor
        isAntiAlias = true

    }

    private val paint = Paint().apply {
        color = gridBorderColor
        strokeWidth = gridBorderWidth
        isAntiAlias = true
    }

    /**
     * Lines fall at gridHeight, 2×gridHeight and so on, never at 0; e.g. viewHeight 100 and
     * gridHeight 20 give y = 20, 40, 60, 80, 100, and a remainder under gridHeight adds no line.
     */
    private fun drawHorizontalLine(canvas: Canvas?) {
        var height = viewHeight.toFloat()
        while (height >= gridHeight) {
            height -= gridHeight
            canvas?.drawLine(0f, viewHeight - height, viewWidth.toFloat(), viewHeight - height, paint)
        }
    }

    /**
     * Same stepping across the width, so the first vertical line sits at x = gridWidth.
     */
    private fun drawVerticalLine(canvas: Canvas?) {
        var width = viewWidth.toFloat()
        while (width >= gridWidth) {
            width -= gridWidth
            canvas?.drawLine(viewWidth - width, 0f, viewWidth - width, viewHeight.toFloat(), paint)
        }
    }

    /**
     * The background goes first so the lines paint over it.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), bgPaint)
        drawHorizontalLine(canvas)
        drawVerticalLine(canvas)
    }

    override fun setAlpha(alpha: Int) {
        if (alpha != paint.alpha) {
            bgPaint.alpha = alpha
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        bgPaint.colorFilter = colorFilter
        paint.colorFilter = colorFilter
    }

    /**
     * Only the background alpha decides opacity, since it covers the whole area under the lines.
     */
    override fun getOpacity(): Int {
        return if (bgPaint.alpha == 255) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT
    }

}
