package com.zendelia.constellation.http

import android.app.Application
import com.telnelin.httpclient.interceptor.ResponseMachiner
import com.telnelin.httpclient.request.HttpRequest
import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.constellation.http.fake.FakeData

/**
 * Fake-data mode: every answer becomes the response entity's build() data with code 0.
 */
class RespInterceptorForFakeData(private val application: Application) : ResponseMachiner {

    override fun <T : HttpResponse> paramsMachining(request: HttpRequest<*>, response: T): T =
        FakeData.createFakeData(response)
}
