package com.telnelin.httpclient.interceptor;

import com.telnelin.httpclient.request.HttpRequest;
import com.telnelin.httpclient.request.HttpResponse;

/**
 * Runs off the main thread, before delivery. Whatever it returns, null included, is passed to the
 * callback.
 */
public interface ResponseMachiner {
    /**
     * 对请求返回进行加工
     * Base64解密等
     *
     * @param request
     * @param response
     * @param <T>
     * @return
     */
    <T extends HttpResponse> T paramsMachining(HttpRequest request, T response);
}
