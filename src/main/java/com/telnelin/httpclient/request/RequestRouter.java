/*
 * Performs one synchronous HTTP exchange over HttpURLConnection. The four public verbs pass a mode
 * string to execute, which re-runs send after an IOException up to maxRetries extra times and then
 * reports through callback.onComplete. send builds the URL, joining the base URL and, for GET and
 * DOWNLOAD, appending the params as a query. It sets the headers and writes a form or JSON body
 * for POST or a multipart body for UPLOAD. It then fills in the response's code, its
 * case-insensitive headers, and either the result text or a saved file. Settings live in volatile
 * fields that are read at each use, so a change applies to later requests; no per-request state is
 * kept on the instance.
 */
package com.telnelin.httpclient.request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Does the I/O of a request over HttpURLConnection, synchronously on the calling worker thread.
 * One instance is shared by all workers; it keeps only the settings.
 */
public class RequestRouter {
    /**
     * Used to URL-encode params, to encode request bodies and to decode response text.
     */
    private volatile String charset = "utf-8";
    /**
     * Milliseconds, applied to both the connect timeout and the read timeout.
     */
    private volatile int timeout = 5000;
    private volatile String baseUrl;
    /**
     * Counts extra attempts after the first: 2 allows up to 3 sends, and null means a single send.
     */
    private volatile Integer maxRetries;

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setMaxRetries(Integer maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void get(HttpRequest req, RequestCallback callback) {
        execute(req, callback, "GET");
    }

    public void post(HttpRequest req, RequestCallback callback) {
        execute(req, callback, "POST");
    }

    public void upload(HttpRequest req, RequestCallback callback) {
        execute(req, callback, "UPLOAD");
    }

    public void download(HttpRequest req, RequestCallback callback) {
        execute(req, callback, "DOWNLOAD");
    }

    private void execute(HttpRequest req, RequestCallback callback, String mode) {
        HttpResponse resp = newResponse(req);
        Exception error = null;
        // Only an IOException is retried; with retries 2, attempts 0 and 1 fail and go on, and
        // attempt 2 fails and stops because 2 >= 2.
        int retries = maxRetries == null ? 0 : maxRetries;
        for (int attempt = 0; ; attempt++) {
            try {
                // Cleared before each attempt, so a success after a failed attempt reports no
                // error.
                error = null;
                send(req, callback, mode, resp);
                break;
            } catch (IOException e) {
                error = e;
                if (attempt >= retries) break;
            } catch (Exception e) {
                // Any other exception ends the loop at once, with no retry.
                error = e;
                break;
            }
        }
        if (error != null) {
            // Only the exception's class name reaches the response, e.g.
            // "java.net.SocketTimeoutException".
            resp.setErrorMsg(error.getClass().getName());
        }
        // Runs on the calling worker thread for success and failure alike. resp holds whatever the
        // last attempt set on it.
        callback.onComplete(error, req, resp);
    }

    private HttpResponse newResponse(HttpRequest req) {
        HttpResponse resp;
        try {
            // The request may name an HttpResponse subclass, which needs a no-arg constructor. Any
            // failure here, including a class that is null or not an HttpResponse, falls back to a
            // plain HttpResponse.
            resp = (HttpResponse) req.getResponseClass().newInstance();
        } catch (Exception e) {
            resp = new HttpResponse();
        }
        // Starts with an empty header map; send replaces it only after a response code has been
        // read.
        resp.setHeaders(Collections.<String, List<String>>emptyMap());
        return resp;
    }

    private void send(HttpRequest req, RequestCallback callback, String mode, HttpResponse resp)
            throws Exception {
        String url = fullUrl(req.getUrl());
        // GET and DOWNLOAD send params in the query string over HTTP GET; POST and UPLOAD use HTTP
        // POST.
        boolean query = mode.equals("GET") || mode.equals("DOWNLOAD");
        if (query && req.getParams().length() > 0) {
            // Joins with "&" when a query already exists: "list?page=1" with {"size":10} becomes
            // "list?page=1&size=10".
            url += (url.contains("?") ? "&" : "?") + formBody(req.getParams());
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(query ? "GET" : "POST");
            // Entries are read as raw Map.Entry, and both key and value go through String.valueOf,
            // so a null value is sent as "null".
            for (Object entry : req.getHeaders().entrySet()) {
                Map.Entry<?, ?> header = (Map.Entry<?, ?>) entry;
                conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            // The body has to be written before getResponseCode, because that call sends the
            // request.
            if (mode.equals("POST")) {
                writePost(req, conn);
            } else if (mode.equals("UPLOAD")) {
                writeMultipart(req, conn);
            }
            int code = conn.getResponseCode();
            resp.setCode(code);
            // Case-insensitive like Android's own header map; the JDK's keeps the server's case.
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                // getHeaderFields lists the status line under a null key; it is skipped because
                // this comparator cannot take a null key.
                if (header.getKey() != null) headers.put(header.getKey(), header.getValue());
            }
            resp.setHeaders(headers);
            // For codes of 400 and above the body comes from the error stream, which may be null.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // A failed download does not write a file; its error body becomes the result text
            // instead.
            if (mode.equals("DOWNLOAD") && code < 400) {
                resp.setDownloadFile(saveFile(req, callback, conn, in));
            } else {
                resp.setResult(in == null ? null : new String(readAll(in), charset));
            }
        } finally {
            // Runs whether send succeeds or throws, so a retry always starts on a fresh
            // connection.
            conn.disconnect();
        }
    }

    private String fullUrl(String url) {
        // Absolute URLs, a null URL, or a missing or empty base URL all pass through unchanged.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || baseUrl == null || baseUrl.isEmpty()) {
            return url;
        }
        return baseUrl.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }

    private String formBody(JSONObject params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Keys come in JSONObject iteration order. Values go through String.valueOf, so a nested
        // object is sent as its JSON text.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(key, charset)).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.opt(key)), charset));
        }
        return sb.toString();
    }

    /**
     * A JSON body when the request carries a JSON array, nested JSON values or postType 1, a form
     * body otherwise.
     */
    private void writePost(HttpRequest req, HttpURLConnection conn) throws IOException {
        JSONObject params = req.getParams();
        boolean json = req.getPostType() == 1 || req.getJsonArray() != null;
        Iterator<String> keys = params.keys();
        // The scan stops at the first value that is a nested JSONObject or JSONArray.
        while (!json && keys.hasNext()) {
            Object value = params.opt(keys.next());
            json = value instanceof JSONObject || value instanceof JSONArray;
        }
        // A JSON array always wins as the body. Params {"a":1,"b":{"c":2}} are sent as their JSON
        // text, while {"a":1} with postType 0 becomes "a=1".
        String body = req.getJsonArray() != null ? req.getJsonArray().toString()
                : json ? params.toString() : formBody(params);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", (json ? "application/json" : "application/x-www-form-urlencoded")
                + "; charset=" + charset);
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes(charset));
        out.close();
    }

    private void writeMultipart(HttpRequest req, HttpURLConnection conn) throws IOException {
        // A random UUID is used as the boundary, so it is unlikely to occur inside any part's
        // content.
        String boundary = UUID.randomUUID().toString();
        conn.setDoOutput(true);
        // Length 0 selects the default chunk size, so the body streams without a known length and
        // files are not buffered in memory first.
        conn.setChunkedStreamingMode(0);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        JSONObject params = req.getParams();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key
                    + "\"\r\n\r\n" + params.opt(key) + "\r\n").getBytes(charset));
        }
        Map<String, File> files = req.getFiles();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                // The MIME type is guessed from the file name, falling back to
                // application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(charset));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(charset));
            }
        }
        // The closing delimiter ends with "--"; closing the stream then completes the chunked
        // request.
        out.write(("--" + boundary + "--\r\n").getBytes(charset));
        out.close();
    }

    private File saveFile(HttpRequest req, RequestCallback callback, HttpURLConnection conn,
                          InputStream in) throws IOException {
        String name = null;
        String disposition = conn.getHeaderField("Content-Disposition");
        if (disposition != null && disposition.contains("filename=")) {
            // Takes the text after "filename=". With a quoted value the cut is at the closing
            // quote, e.g. "attachment; filename=\"a.pdf\"; x=1" gives a.pdf; without quotes it is
            // at the next ';', e.g. filename=b.txt; x=1 gives b.txt.
            String value = disposition.substring(disposition.indexOf("filename=") + 9).trim();
            int end = value.startsWith("\"") ? value.indexOf('"', 1) : value.indexOf(';');
            name = (end < 0 ? value : value.substring(0, end)).replace("\"", "").trim();
        }
        if (name == null || name.isEmpty()) {
            String path = conn.getURL().getPath();
            // Otherwise the last path segment of the connection URL is used, e.g. /files/app.apk
            // gives app.apk.
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        File dir = new File(req.getStorageDir());
        dir.mkdirs();
        // getName keeps only the last path component of the name, and an empty name (a URL ending
        // in "/") becomes "download".
        File file = new File(dir, name.isEmpty() ? "download" : new File(name).getName());
        // This is -1 when the server sends no Content-Length, and it is passed as-is as the total
        // to onProgress.
        long total = conn.getContentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        OutputStream out = new FileOutputStream(file);
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Called after every chunk with the cumulative byte count, on the worker thread.
                callback.onProgress(req, done, total, file);
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            // readAll closes the input stream even when copying fails.
            in.close();
        }
        return out.toByteArray();
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
