package com.zendelia.common.utils.commonutils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object ViewCaptureUtil {

    /** Draws the view at its measured size, measuring it first if it has not been. */
    fun captureView(view: View): Bitmap {
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        return draw(view, view.measuredWidth, view.measuredHeight)
    }

    /** Draws a laid-out view at its current size; one not laid out yet is captured as captureView does. */
    fun captureLayout(view: View): Bitmap {
        if (view.width <= 0 || view.height <= 0) return captureView(view)
        return draw(view, view.width, view.height)
    }

    private fun draw(view: View, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888)
        if (view.width <= 0) view.layout(0, 0, width, height)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
