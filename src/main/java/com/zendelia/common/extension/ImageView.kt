/*
 * Kotlin extensions on ImageView that start Glide loads through ImageLoader. Each load, except an
 * Int path, is skipped when ApkInstaller.isValidContext rejects the view's context. Shorter
 * overloads pass 0 for width and height, and the longer ones then skip override. The variants
 * differ in cache strategy, placeholder (current drawable, resource id or Drawable), error image,
 * and circle crop or GlideRoundCornersTransform. dontAnimate is added unless hasGif is true.
 */
package com.zendelia.common.extension

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zendelia.common.glide.ImageLoader
import com.zendelia.common.glide.GlideRoundCornersTransform
import com.zendelia.common.utils.ApkInstaller

//——————————————————————————————— Glide ImageLoad ——————————————————————————————

/**
 * 加载图片密度可变
 */
fun ImageView.load(path: Any) {
    // A resource id is set directly, with no context check and no Glide request.
    if (path is Int) {
        setImageResource(path)
    } else if (ApkInstaller.isValidContext(context)) {
        // The view's current drawable is the placeholder, so the old image stays until the new one
        // arrives.
        ImageLoader.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(drawable)
                .into(this)
    }
}

/**
 * 加载gif动态图
 */
fun ImageView.loadGif(path: Any) {
    if (ApkInstaller.isValidContext(context)) {
        ImageLoader.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(drawable)
                .into(this)
    }
}

/**
 * 加载图片图片密度可变,无占位
 */
fun ImageView.loadImage(url: String) {
    // No placeholder or cache strategy is set, so Glide's defaults apply.
    if (ApkInstaller.isValidContext(context)) {
        ImageLoader.with(context)
                .load(url)
                .into(this)
    }
}

/**
 * 加载图片图片密度可变，使用默认缓存策略
 */
fun ImageView.loadWithoutCache(path: Any) {
    // Leaves disk caching at Glide's default strategy instead of ALL.
    if (ApkInstaller.isValidContext(context)) {
        ImageLoader.with(context)
                .load(path)
                .placeholder(drawable)
                .into(this)
    }
}

/**
 * 圆形裁剪加载图片
 */
fun ImageView.loadRound(path: String, errorId: Int) {
    // Zero width and height mean no override size.
    loadRound(path, 0, 0, errorId)
}

/**
 * 圆形裁剪加载图片，可设置高宽
 */
fun ImageView.loadRound(path: String, width: Int, height: Int, errorId: Int) {
    if (ApkInstaller.isValidContext(context)) {
        // errorId is used as the placeholder here, not as an error image.
        val requestOptions = RequestOptions().circleCrop()
        val builder = ImageLoader
                .with(this)
                .load(path)
                .placeholder(errorId)
                .apply(requestOptions)
        // Both sizes must be positive. E.g. 100 and 0 leave sizing to the view.
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }
        builder.into(this)
    }
}

/**
 * 不做圆角变换，按控件当前宽高加载
 */
fun ImageView.loadRoundCorners(path: String, errorId: Int, hasGif: Boolean) {
    // No corner transform is applied. width and height here are the view's own current size, which
    // is 0 before layout, and then no override is set.
    if (ApkInstaller.isValidContext(context)) {
        var builder = ImageLoader
                .with(this)
                .load(path)
                .placeholder(errorId)
        // dontAnimate also stops GIF playback, so it is added only when hasGif is false.
        if (!hasGif) {
            builder = builder.dontAnimate()
        }
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }
        builder.into(this)
    }
}

/**
 * 图片可以自己设置圆角和半径
 */
fun ImageView.loadRoundCorners(path: String, roundedCornerId: Int, errorId: Int) {
    loadRoundCorners(path, roundedCornerId, 0, 0, errorId)
}

fun ImageView.loadRoundCorners(path: String, roundedCornerId: Int,
                               errorId: Int, hasGif: Boolean) {
    loadRoundCorners(path, roundedCornerId, 0, 0, errorId, hasGif)
}

fun ImageView.loadRoundCorners(path: String, roundedCornerId: Int, width: Int, height: Int, errorId: Int) {
    // hasGif defaults to false, so this path always calls dontAnimate.
    loadRoundCorners(path, roundedCornerId, width, height, errorId, false)
}

/**
 * 圆角半径
 */
fun ImageView.loadRoundCorners(path: String, roundedCornerId: Int, width: Int, height: Int, errorId: Int,
                               hasGif: Boolean) {
    if (ApkInstaller.isValidContext(context)) {
        // roundedCornerId goes straight to the transform. optionalTransform skips resource types
        // the transform cannot handle, where transform would fail.
        val requestOptions = RequestOptions().optionalTransform(
                GlideRoundCornersTransform(roundedCornerId))
        var builder = ImageLoader
                .with(this)
                .load(path)
                .placeholder(errorId)
                .apply(requestOptions)
        if (!hasGif) {
            builder = builder.dontAnimate()
        }
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }
        builder.into(this)
    }
}

/**
 * 加载图片不缓存
 */
fun ImageView.loadWithNoCache(path: String, width: Int, height: Int, errorId: Int) {
    if (ApkInstaller.isValidContext(context)) {
        // skipMemoryCache and DiskCacheStrategy.NONE keep the result out of both caches, so each
        // call loads the image again.
        val builder = ImageLoader.with(context)
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(drawable)
                .error(errorId)
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }
        builder.into(this)
    }
}

fun ImageView.load(path: String, errorId: Int) {
    load(path, 0, 0, errorId)
}

/**
 * 加载能设置高宽
 */
fun ImageView.load(path: String, width: Int, height: Int, errorId: Int) {
    if (ApkInstaller.isValidContext(context)) {
        // The current drawable shows while loading, and errorId shows if the load fails.
        val builder = ImageLoader.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(drawable)
                .error(errorId)
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }

        builder.into(this)
    }
}

fun ImageView.load(path: String, placeId: Int, errorId: Int) {
    load(path, 0, 0, placeId, errorId)
}

/**
 * 可设置高宽和占位图资源
 */
fun ImageView.load(path: String, width: Int, height: Int, placeId: Int, errorId: Int) {
    // placeId shows while loading, and errorId shows on failure.
    if (ApkInstaller.isValidContext(context)) {
        val builder = ImageLoader.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeId)
                .error(errorId)
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }

        builder.into(this)
    }
}

fun ImageView.load(path: String, placePic: Drawable, errorId: Int) {
    load(path, 0, 0, placePic, errorId)
}

/**
 * 指定宽高和占位图片
 */
fun ImageView.load(path: String, width: Int, height: Int, placePic: Drawable, errorId: Int) {
    if (ApkInstaller.isValidContext(context)) {
        val builder = ImageLoader.with(context)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placePic)
                .error(errorId)
        if (width > 0 && height > 0) {
            builder.override(width, height)
        }

        builder.into(this)
    }
}
