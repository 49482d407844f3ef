package com.zendelia.common.extension

import android.content.res.Resources
import com.zendelia.common.utils.commonutils.ScreenUtil

// dp to px. Int results round as ScreenUtil.dpToPx does; Float results are not rounded.

private val density: Float get() = Resources.getSystem().displayMetrics.density

val Int.dp: Int get() = ScreenUtil.dpToPx(this)

val Float.dp: Float get() = this * density

val Float.getDp: Float get() = dp

val Int.getDp: Int get() = dp

val Int.dpF: Float get() = this * density

@JvmName("dpToPx")
fun getDp(dp: Int): Int = dp.dp

@JvmName("dpToPxF")
fun getDp(dp: Float): Float = dp.dp

@JvmName("intGetDp")
fun Int.getDp(): Int = dp

@JvmName("floatGetDp")
fun Float.getDp(): Float = dp

@JvmName("intGetDpF")
fun Int.getDpF(): Float = dpF
