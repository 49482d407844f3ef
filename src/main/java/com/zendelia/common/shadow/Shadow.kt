/*
 * Gives a view a background drawn in software: a rounded rectangle in bgColor, inset by the view's
 * padding, painted with a shadow layer so the shadow falls into the padding around it.
 */
package com.zendelia.common.shadow

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View

/**
 * Background of bgColor with rounded corners inside the view's padding, casting a shadow of
 * shadowColor (blur shadowRadius, moved by offsetX/offsetY) into the padding.
 */
fun View.setTopShadow(shadowColor: Int, shadowRadius: Int, bgColor: Int, cornerRadius: Int, offsetX: Int, offsetY: Int) {
    // Before Android P, shadow layers on shapes other than text draw only in software, so the
    // whole view is rendered in a software layer.
    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    val view = this
    background = object : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = bgColor
            setShadowLayer(shadowRadius.toFloat(), offsetX.toFloat(), offsetY.toFloat(), shadowColor)
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            // Padding is read at draw time, so padding changed after this call moves the
            // rectangle. For example, bounds 0,0,200,100 with 10 px of padding on every side draws
            // 10,10,190,90, leaving 10 px for the shadow.
            val rect = RectF(
                (b.left + view.paddingLeft).toFloat(), (b.top + view.paddingTop).toFloat(),
                (b.right - view.paddingRight).toFloat(), (b.bottom - view.paddingBottom).toFloat()
            )
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        // The drawable reports itself as translucent because the rounded corners and the shadow
        // leave pixels that are not fully covered.
        @Suppress("OverridingDeprecatedMember")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
