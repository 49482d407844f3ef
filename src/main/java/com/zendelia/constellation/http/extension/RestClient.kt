/*
 * Prefixes a request path with a gateway segment, sets the result as the client's URL and returns
 * the same client for chaining.
 */
package com.zendelia.constellation.http.extension

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient

fun <T : HttpResponse> RestClient<T>.realUrl(
    path: String,
    gateWay: String = "constellation-jyxq/"
): RestClient<T> {
    this.url(gateWay + path)
    return this
}
