/*
 * Counts a response as successful only when its code equals zero.
 */
package com.zendelia.constellation.http.extension

import com.telnelin.httpclient.request.HttpResponse

fun HttpResponse.success(): Boolean = code == 0

@JvmName("successOf")
fun success(response: HttpResponse): Boolean = response.success()
