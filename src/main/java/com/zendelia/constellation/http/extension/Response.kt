package com.zendelia.constellation.http.extension

import com.telnelin.httpclient.request.HttpResponse

fun HttpResponse.success(): Boolean = code == 0
