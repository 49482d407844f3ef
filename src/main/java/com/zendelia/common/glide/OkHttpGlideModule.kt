/*
 * Sets up Glide with a 100 MB disk cache in the app's internal cache directory, a memory cache and
 * bitmap pool each 1.2 times Glide's computed defaults, and an OkHttp-backed loader for GlideUrl
 * models. Glide runs applyOptions before registerComponents, so a client stored in
 * OkHttpClientFactory.client by applyOptions is the one the loader gets. Otherwise
 * registerComponents creates a new one.
 */
package com.zendelia.common.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

@GlideModule(glideName = "ImageLoader")
class OkHttpGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(
                context,
                100 * 1024 * 1024
            )
        )
        val calculator = MemorySizeCalculator.Builder(context).build()
        val defaultMemoryCacheSize = calculator.memoryCacheSize
        val defaultBitmapPoolSize = calculator.bitmapPoolSize
        // Scales the defaults by 1.2 and truncates toward zero, e.g. a computed 20,000,000-byte
        // memory cache becomes 24,000,000 bytes.
        val customMemoryCacheSize = (1.2 * defaultMemoryCacheSize.toDouble()).toLong()
        val customBitmapPoolSize = (1.2 * defaultBitmapPoolSize.toDouble()).toLong()
        builder.setMemoryCache(LruResourceCache(customMemoryCacheSize))
        builder.setBitmapPool(LruBitmapPool(customBitmapPoolSize))
        // Only pre-creates and stores the shared client when the factory reports it enabled; if
        // not, client may be null at registration.
        if (OkHttpClientFactory.isEnabled()) {
            OkHttpClientFactory.client = OkHttpClientFactory().create()
        }
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops Glide's default GlideUrl-to-InputStream loaders, so every URL load goes
        // through OkHttp.
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpUrlLoader.Factory(OkHttpClientFactory.client ?: OkHttpClientFactory().create())
        )
    }

    /**
     * Returns false so Glide skips scanning the manifest for modules, which leaves this annotated
     * module as the only configuration.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
