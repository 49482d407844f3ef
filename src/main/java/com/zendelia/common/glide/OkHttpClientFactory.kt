package com.zendelia.common.glide

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/** Builds the OkHttp client Glide loads network images with. */
class OkHttpClientFactory {

    fun create(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    companion object {
        /** Set by OkHttpGlideModule.applyOptions; read when the loader is registered. */
        @Volatile
        var client: OkHttpClient? = null

        /** True when OkHttp is on the class path. */
        fun isEnabled(): Boolean = runCatching { Class.forName("okhttp3.OkHttpClient") }.isSuccess
    }
}
