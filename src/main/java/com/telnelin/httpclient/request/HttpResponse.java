/*
 * Mutable result holder filled in while a request runs, then passed through the response handler
 * to the callback. RequestDispatcher also sets code to 404 for the network exceptions it
 * recognises.
 */
package com.telnelin.httpclient.request;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 该类为请求返回接收类
 *
 */
public class HttpResponse {
    /**
     * 响应状态码
     */
    private int code;
    /**
     * 请求返回头
     */
    private Map<String, List<String>> headers;
    /**
     * 请求返回内容
     */
    private String result;
    /**
     * 成功下载到本地的文件
     */
    private File downloadFile;

    /**
     * 有可能发生的错误内容
     */
    private String errorMsg;

    /**
     * 获取状态码
     *
     * @return
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取下载后文件
     *
     * @return
     */
    public File getDownloadFile() {
        return downloadFile;
    }

    /**
     * get request error message
     * if request error will got errorMsg exception class name
     *
     * @return
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * 获取响应头
     *
     * @return
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * 获取响应内容
     *
     * @return
     */
    public String getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Each header name maps to a list because a response can repeat a header.
     */
    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
