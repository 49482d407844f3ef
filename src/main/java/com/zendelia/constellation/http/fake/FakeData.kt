/*
 * Turns a response into one that passes the success check so that callers take the success path. A
 * FakeData response is replaced by its build() result, and any other response has its code set to
 * 0.
 */
package com.zendelia.constellation.http.fake

import com.telnelin.httpclient.request.HttpResponse
import java.io.Serializable

/**
 * 请求服务器的时候， 增加接口模拟数据， 直接走接口成功的流程
 */
interface FakeData<T : HttpResponse> : Serializable {
    fun build(): T

    companion object {
        fun <T : HttpResponse> createFakeData(response: T): T {
            return if (response is FakeData<*>) {
                response.build() as T
            } else {
                response.code = 0
                response
            }
        }
    }
}
