package com.zendelia.constellation.http

import android.app.Application
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.telnelin.httpclient.interceptor.ResponseMachiner
import com.telnelin.httpclient.request.HttpRequest
import com.telnelin.httpclient.request.HttpResponse

/**
 * Turns the body {"code":0,"msg":"…","data":…} into the request's response entity: data fills the
 * entity's fields, code and msg become its code and errorMsg. A list as data fills records/list.
 * Bodies that are not of that shape keep the HTTP status as code. A finished download gets code 0.
 */
class RespInterceptor(private val application: Application) : ResponseMachiner {
    private val gson = Gson()

    @Suppress("UNCHECKED_CAST")
    override fun <T : HttpResponse> paramsMachining(request: HttpRequest<*>, response: T): T {
        if (response.downloadFile != null && response.code in 200..299) {
            response.code = 0
            return response
        }
        val body = try {
            JsonParser.parseString(response.result ?: "").takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
        if (body == null || !body.has("code")) return response
        return try {
            val data = body.get("data")
            val json = when {
                data == null || data.isJsonNull || data.isJsonPrimitive -> JsonObject()
                data.isJsonArray -> JsonObject().apply { add("records", data); add("list", data) }
                else -> data.asJsonObject
            }
            (gson.fromJson(json, request.responseClass) as T).apply {
                code = body.get("code").asInt
                errorMsg = listOf("msg", "message").map { body.get(it) }
                    .firstOrNull { it != null && !it.isJsonNull }?.asString ?: ""
                headers = response.headers
                result = response.result
            }
        } catch (e: Exception) {
            response.code = -1
            response.errorMsg = e.toString()
            response
        }
    }
}
