package com.zendelia.common.utils.commonutils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Bitmaps for widget backgrounds. alphaHex is the two hex digits of alpha ("FF" opaque, "80" half);
 * anything unreadable counts as opaque.
 */
object BitmapBlurUtil {

    /** Width and height of the image file, read without decoding it. */
    fun getImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return Pair(options.outWidth, options.outHeight)
    }

    private fun alphaOf(alphaHex: String?): Int =
        alphaHex?.removePrefix("#")?.take(2)?.toIntOrNull(16)?.coerceIn(0, 255) ?: 255

    /** The bitmap with corners rounded by radiusPx, drawn at the given alpha. */
    fun createRoundAlphaBitmap(bitmap: Bitmap, radiusPx: Int, alphaHex: String): Bitmap {
        val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            alpha = alphaOf(alphaHex)
        }
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        Canvas(out).drawRoundRect(rect, radiusPx.toFloat(), radiusPx.toFloat(), paint)
        return out
    }

    fun roundBitmap(bitmap: Bitmap, radiusPx: Int, alphaHex: String) = createRoundAlphaBitmap(bitmap, radiusPx, alphaHex)

    fun applyCornerAndAlpha(bitmap: Bitmap, radiusPx: Int, alphaHex: String) = createRoundAlphaBitmap(bitmap, radiusPx, alphaHex)

    /** Blurred by radiusPx (scaled down by the radius and back up with filtering), then given the alpha. */
    fun blur(bitmap: Bitmap, radiusPx: Int, alphaHex: String): Bitmap {
        var source = bitmap
        if (radiusPx > 1) {
            val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / radiusPx), maxOf(1, bitmap.height / radiusPx), true)
            source = Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
        }
        return createRoundAlphaBitmap(source, 0, alphaHex)
    }

    fun blurBitmap(bitmap: Bitmap, radiusPx: Int, alphaHex: String) = blur(bitmap, radiusPx, alphaHex)

    fun drawableToBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        return drawableToBitmap(drawable, drawable?.intrinsicWidth ?: 1, drawable?.intrinsicHeight ?: 1)
    }

    /** The drawable drawn at width x height; an empty bitmap for null. */
    fun drawableToBitmap(drawable: Drawable?, width: Int, height: Int): Bitmap {
        val out = Bitmap.createBitmap(maxOf(1, width), maxOf(1, height), Bitmap.Config.ARGB_8888)
        drawable?.run {
            setBounds(0, 0, out.width, out.height)
            draw(Canvas(out))
        }
        return out
    }

    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, maxOf(1, width), maxOf(1, height), true)
}
