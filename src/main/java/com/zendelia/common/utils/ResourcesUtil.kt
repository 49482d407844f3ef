/*
 * Gives app-wide access to resources through the Application returned by ActivityTracker, so
 * callers need no Context of their own. The Resources object is fetched on first use and cached,
 * so the application must already be available by then. Colors and drawables go through
 * ContextCompat on the application at each call.
 */
package com.zendelia.common.utils

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils

import androidx.annotation.ArrayRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

object ResourcesUtil {
    private val application get() = ActivityTracker.getApplication()

    val resources by lazy {
        application.resources
    }

    fun getBitmap(id: Int): Bitmap {
        return BitmapFactory.decodeResource(resources, id)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(application, id)
    }

    fun getDimension(@DimenRes id: Int): Float {
        return resources.getDimension(id)
    }

    /**
     * The offset variant truncates the pixel value while getDimensionPixelSize rounds it, so 10.6
     * px gives 10 here and 11 there.
     */
    fun getDimensionPixelOffset(@DimenRes id: Int): Int {
        return resources.getDimensionPixelOffset(id)
    }

    fun getDimensionPixelSize(@DimenRes id: Int): Int {
        return resources.getDimensionPixelSize(id)
    }

    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(application, id)
    }

    fun getInteger(@IntegerRes id: Int): Int {
        return resources.getInteger(id)
    }

    /**
     * Passes the string from getResourceUri through Uri.parse and back; an empty string gives an
     * empty result.
     */
    fun getResourcePath(context: Context, id: Int): String {
        val resourceUri = getResourceUri(context, id)
        return if (!TextUtils.isEmpty(resourceUri)) Uri.parse(resourceUri).toString() else ""
    }

    fun getResourceUri(context: Context, id: Int): String? {
        val r: Resources = context.resources
        return StringBuilder(ContentResolver.SCHEME_ANDROID_RESOURCE).apply {
            append("://")
            append(r.getResourcePackageName(id))
            append("/")
            append(r.getResourceTypeName(id))
            append("/")
            append(r.getResourceEntryName(id))
        }.toString()
    }

    fun getString(@StringRes id: Int): String {
        return resources.getString(id)
    }

    fun getStringArray(@ArrayRes id: Int): Array<out String> {
        return resources.getStringArray(id)
    }

}
