/*
 * Callback for a request's completion, with either an error or a response, and for transfer
 * progress.
 */
package com.telnelin.httpclient.request;

import java.io.File;

public interface  RequestCallback {
    <T extends HttpResponse> void onComplete(Exception error, HttpRequest request, T response);

    void onProgress(HttpRequest request,long transferred, long progress, File file);
}
