/*
 * Implements a Glide bitmap transformation that rounds corners by a fixed pixel radius. Its
 * equality, hash and disk cache key all depend on that radius, so Glide caches each radius
 * separately.
 */
package com.zendelia.common.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/** Rounds the image's corners by radiusPx pixels. */
class GlideRoundCornersTransform(private val radiusPx: Int) : BitmapTransformation() {

    /**
     * A radius below 1 is raised to 1, so 0 or a negative value never reaches roundedCorners,
     * which requires a positive radius.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, maxOf(1, radiusPx))

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // The radius is written as four big-endian bytes after the class ID, so two different
        // radii never share a cached result.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusPx).array())
    }

    override fun equals(other: Any?) = other is GlideRoundCornersTransform && other.radiusPx == radiusPx

    override fun hashCode() = ID.hashCode() * 31 + radiusPx

    private companion object {
        const val ID = "com.zendelia.common.glide.GlideRoundCornersTransform"
        val ID_BYTES = ID.toByteArray()
    }
}

/** The same transformation under the name the share page uses. */
typealias RoundCornerTransform = GlideRoundCornersTransform
