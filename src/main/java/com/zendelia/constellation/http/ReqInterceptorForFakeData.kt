package com.zendelia.constellation.http

import android.app.Application
import com.telnelin.httpclient.interceptor.RequestMachiner
import com.telnelin.httpclient.request.HttpRequest

/**
 * Fake-data mode: requests are sent as they are; their answers are replaced by RespInterceptorForFakeData.
 */
class ReqInterceptorForFakeData(private val application: Application) : RequestMachiner {

    override fun paramsMachining(request: HttpRequest<*>): HttpRequest<*> = request
}
