/*
 * Hook that can rewrite or replace a request before RequestDispatcher routes it; if it returns
 * null, the dispatcher keeps the original.
 */
package com.telnelin.httpclient.interceptor;

import com.telnelin.httpclient.request.HttpRequest;

public interface RequestMachiner {
    /**
     * 可以对request集中处理，比如添加公参
     * 添加请求头，Base64加密等
     *
     * @param request
     * @return
     */
    HttpRequest paramsMachining(HttpRequest request);
}
