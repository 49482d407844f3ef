package com.zendelia.constellation.http

import com.google.gson.JsonParser
import com.telnelin.httpclient.cache.CacheResult
import com.telnelin.httpclient.cache.HttpCache
import com.telnelin.httpclient.request.HttpRequest
import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.utils.CacheTool

/**
 * Disk cache for requests made with userDiskCache(): the last successful body is kept in CacheTool
 * under HTTP_DISK_CACHE + url + params. A cached body is delivered at once as stale, and the
 * request still goes out, so the screen shows the last data and then the fresh one.
 */
object ReqDiskCacheProcessor {
    private const val KEY = "HTTP_DISK_CACHE"

    fun init(): HttpCache = object : HttpCache() {
        override fun clearCache() {
            CacheTool.allKeys().filter { it.startsWith(KEY) }.forEach { CacheTool.remove(it) }
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : HttpResponse> getCache(req: HttpRequest<*>): CacheResult<T>? {
            val body = CacheTool.getString(key(req))
            if (body.isEmpty()) return null
            val response = (req.responseClass.newInstance() as T).apply {
                code = 200
                result = body
            }
            return CacheResult<T>().apply {
                this.response = response
                state = 1
            }
        }

        override fun <T : HttpResponse> putCache(req: HttpRequest<*>, response: T) {
            val body = response.result ?: return
            val ok = try {
                JsonParser.parseString(body).asJsonObject.get("code").asInt == 0
            } catch (e: Exception) {
                false
            }
            if (ok) CacheTool.put(key(req), body)
        }
    }

    private fun key(req: HttpRequest<*>) = "$KEY ${req.url} ${req.params} ${req.responseClass.name}"
}
