/*
 * Wraps one HttpRequest per instance and builds it through chained setters. A terminal call (get,
 * post, upload or download) hands it to RequestManager's queue. Optional lifecycle binding cancels
 * the request when the owner is destroyed. The callback must be set before the terminal call for
 * responses to arrive.
 */
package com.zendelia.common.http

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.telnelin.httpclient.request.HttpRequest
import com.telnelin.httpclient.request.HttpResponse
import com.telnelin.httpclient.request.RequestCallback2
import com.telnelin.httpclient.request.RequestManager
import java.io.File
import org.json.JSONArray
import org.json.JSONException

/** RestClient<T>(owner): the response class is taken from T. */
inline fun <reified T : HttpResponse> RestClient(owner: Any): RestClient<T> = RestClient(owner, T::class.java)

/**
 * Fluent wrapper around one HttpRequest. The setters return this. get, post, upload and download
 * enqueue the request as that kind of call.
 */
class RestClient<T : HttpResponse>(owner: Any, resp: Class<T>) : LifecycleObserver {

    // The owner passed in becomes the request's context, which attachToLifecycle later checks for
    // a LifecycleOwner.
    private val req: HttpRequest<T> = HttpRequest.create(owner, resp)

    // Does nothing when the context is not a LifecycleOwner. Otherwise stop runs on ON_DESTROY and
    // cancels the request.
    fun attachToLifecycle(): RestClient<T> {
        if (req.context is LifecycleOwner) {
            // Lifecycle observers must be added on the main thread. So off-main callers post the
            // registration instead of calling addObserver directly.
            if (Looper.getMainLooper().thread.id == Thread.currentThread().id) {
                (req.context as LifecycleOwner).lifecycle.addObserver(this)
            } else{
                // Front of queue so the observer is registered before other pending main-thread
                // work, such as a destroy event, runs.
                Handler(Looper.getMainLooper()).postAtFrontOfQueue {
                    (req.context as LifecycleOwner).lifecycle.addObserver(this)
                }
            }
        }
        return this
    }

    fun autoReconnection(): RestClient<T> {
        req.isRetryable = true
        return this
    }

    // Same as the two-argument form with no progress listener, so download progress events are
    // ignored.
    fun callback(finish: (T) -> Unit): RestClient<T> = callback(finish, null)

    fun callback(
        finish: (T) -> Unit,
        downloadProgress: ((current: Long, total: Long, file: File?) -> Unit)? = null
    ): RestClient<T> {
        // Each call installs a new callback object, so only the last one set receives the
        // response.
        req.setCallback(object : RequestCallback2<T>() {
            override fun download(current: Long, size: Long, file: File?) {
                // Forwards the current bytes, the total size and the target file. The file may be
                // null.
                downloadProgress?.invoke(current, size, file)
            }

            override fun response(httpResponse: T) {
                finish(httpResponse)
            }
        })
        return this
    }

    fun download() {
        RequestManager.enqueueDownload(req)
    }

    fun downloadPath(path: String): RestClient<T> {
        req.storageDir = path
        return this
    }

    fun file(key: String, file: File): RestClient<T> {
        req.addFile(key, file)
        return this
    }

    fun forbidReqDispatcher(): RestClient<T> {
        req.isParamsMachiningEnabled = false
        return this
    }

    fun forbidRespDispatcher(): RestClient<T> {
        req.isResponseMachiningEnabled = false
        return this
    }

    fun get() {
        RequestManager.enqueueGet(req)
    }

    fun header(key: String, value: String): RestClient<T> {
        req.addHeader(key, value)
        return this
    }

    fun param(key: String, value: Any): RestClient<T> {
        req.addParam(key, value)
        return this
    }

    // Serializes the list with Gson and parses it back into a JSONArray, e.g. listOf(1, "a")
    // becomes [1,"a"]. The array becomes the request body instead of key-value params.
    fun param(params: List<*>): RestClient<T> {
        req.setJsonArray(JSONArray(GsonUtils.toJson(params)))
        return this
    }

    // JSONArray's constructor throws JSONException if the Gson output cannot be parsed as an
    // array.
    @Throws(JSONException::class)
    fun param(params: Array<Any>): RestClient<T> {
        req.setJsonArray(JSONArray(GsonUtils.toJson(params)))
        return this
    }

    fun post() {
        RequestManager.enqueuePost(req)
    }

    // Runs on the owner's ON_DESTROY only after attachToLifecycle registered this object. It can
    // also be called directly.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stop() {
        RequestManager.cancel(req)
    }

    fun upload() {
        RequestManager.enqueueUpload(req)
    }

    fun url(url: String): RestClient<T> {
        req.url = url
        return this
    }

    // Only calls disableCallback on the wrapped request.
    fun userDiskCache(): RestClient<T> {
        req.disableCallback()
        return this
    }
}
