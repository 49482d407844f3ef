/*
 * Receives final responses and download progress, both posted on the main thread.
 */
package com.telnelin.httpclient.request;

import java.io.File;

public abstract class RequestCallback2<T extends HttpResponse> {
    public abstract void response(T response);

    public abstract void download(long progress, long total, File file);
}
