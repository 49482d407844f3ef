/*
 * Captures the fields of one request and its response at construction, with createTime set to
 * epoch milliseconds at that moment. The fields stay mutable afterwards.
 */
package com.zendelia.common.http.httplog

import com.telnelin.httpclient.request.HttpRequest
import com.telnelin.httpclient.request.HttpResponse
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

class HttpLog(request: HttpRequest<*>, response: HttpResponse) {
    var reqParams: JSONObject? = request.params
    var reqArrayParams: JSONArray? = request.jsonArray
    var reqUrl: String? = request.url
    var reqHeader: MutableMap<String, String>? = request.headers
    var reqFiles: MutableMap<String, File>? = request.files
    var reqType: Int = request.requestType

    var resErrorMsg: String? = response.errorMsg
    var resCode: Int = response.code
    var resResult: String? = response.result
    var resHeaders: Map<String, MutableList<String>>? = response.headers

    /**
     * Wall-clock time, so entries from different moments can be ordered by it.
     */
    var createTime: Long = System.currentTimeMillis()
}
