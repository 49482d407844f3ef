/*
 * Prepares each outgoing request before it is sent. It resolves relative URLs against the
 * configured base URL and adds the token, channel, app version and platform headers.
 */
package com.zendelia.constellation.http

import android.app.Application
import com.telnelin.httpclient.interceptor.RequestMachiner
import com.telnelin.httpclient.request.HttpRequest
import com.zendelia.constellation.ConstantFlags
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.utils.ChannelHelper

/**
 * Puts the base URL before relative paths, and the session token and common parameters on each
 * request.
 */
class ReqInterceptor(private val application: Application) : RequestMachiner {

    override fun paramsMachining(request: HttpRequest<*>): HttpRequest<*> {
        val url = request.url ?: ""
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // Slashes are trimmed on both sides, so "api/x" and "/api/x" both become baseUrl
            // without its trailing slash, then "/api/x". A null url becomes the base URL followed
            // by one slash.
            request.url = ConstantFlags.baseUrl.trimEnd('/') + "/" + url.trimStart('/')
        }
        val token = AuthorityTool.token
        // Requests made without a session carry no token header.
        if (token.isNotEmpty()) request.addHeader("token", token)
        request.addHeader("channel", ChannelHelper.getChannel(application))
        request.addHeader("appVersion", versionName())
        request.addHeader("platform", "android")
        return request
    }

    /**
     * Falls back to an empty version if the package lookup fails or versionName is null.
     */
    private fun versionName(): String = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
