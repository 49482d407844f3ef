/*
 * Robolectric tests that run RequestManager against a local JDK HttpServer, covering query, form,
 * JSON and multipart requests, a download with progress, and error delivery with retry. Each test
 * starts a server on a free port whose /echo context replies with the method, raw query, content
 * type and body. The tests enqueue requests whose callback appends each response to a list. await
 * polls that list while idling the main looper between checks, so posted work runs, and fails
 * after ten seconds. Options are set after initialize and take effect when the looper is idled
 * before any test request.
 */
package com.telnelin.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnelin.httpclient.request.HttpRequest;
import com.telnelin.httpclient.request.HttpResponse;
import com.telnelin.httpclient.request.RequestCallback2;
import com.telnelin.httpclient.request.RequestManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every server started here, including one started mid-test on a reused port, is stopped in
     * tearDown.
     */
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * Responses in arrival order; await(n) reads the n-th one.
     */
    private final List<HttpResponse> responses = new ArrayList<>();
    /**
     * The largest downloaded byte count reported by any download callback.
     */
    private long progress;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        base = "http://127.0.0.1:" + startServer(0).getAddress().getPort();
        // Set after initialize, as the app does; the workers start on the next main-loop turn.
        RequestManager.initialize(RuntimeEnvironment.getApplication());
        // The 500 ms timeout makes /slow, which waits 1500 ms, fail. Two worker threads are used.
        RequestManager.getOptions().setTimeout(500).setThreadCount(2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        for (HttpServer server : servers) server.stop(0);
    }

    private HttpServer startServer(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/echo", ex -> {
            // The echo has four space-separated parts. A request without a body therefore ends
            // with a trailing space, and a missing query or content type prints as null.
            String text = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + read(ex.getRequestBody());
            reply(ex, text.getBytes(StandardCharsets.UTF_8));
        });
        // 20000 zero bytes, the size the download test checks.
        server.createContext("/files/data.bin", ex -> reply(ex, new byte[20000]));
        server.createContext("/slow", ex -> {
            try {
                // Sleeps well past the 500 ms client timeout before answering.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            reply(ex, "late".getBytes(StandardCharsets.UTF_8));
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        servers.add(server);
        return server;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, byte[] body) throws java.io.IOException {
        // A fixed length equal to the body size makes the server send a Content-Length header.
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private HttpRequest<HttpResponse> request(String url) {
        HttpRequest<HttpResponse> req = HttpRequest.create(this, HttpResponse.class);
        req.setUrl(url).setCallback(new RequestCallback2<HttpResponse>() {
            @Override
            public void response(HttpResponse response) {
                responses.add(response);
            }

            @Override
            public void download(long done, long total, File file) {
                // Keeps the maximum because progress can be reported several times; every report
                // must carry the full total of 20000.
                progress = Math.max(progress, done);
                assertEquals(20000, total);
            }
        });
        return req;
    }

    private HttpResponse await(int count) throws InterruptedException {
        awaitTrue(() -> responses.size() >= count);
        // The count-th response, counted from 1.
        return responses.get(count - 1);
    }

    private void awaitTrue(BooleanSupplier done) throws InterruptedException {
        // Ten-second deadline; between checks it sleeps 20 ms and runs pending main-looper work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more after the loop, so a success that arrives at the deadline still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void sendsQueryFormJsonAndMultipart() throws Exception {
        RequestManager.enqueueGet(request(base + "/echo?a=1").addParam("q", "x y").addParam("page", 2));
        HttpResponse get = await(1);
        assertEquals(200, get.getCode());
        // Added params follow the URL's own query, with + for a space. There is no body, so the
        // content type prints as null.
        assertEquals("GET a=1&q=x+y&page=2 null ", get.getResult());
        // 26 is the byte length of the echoed text: 3 for GET, 1 space, 16 for the query, 1 space,
        // 4 for null and a final space.
        assertEquals("26", get.getHeaders().get("Content-Length").get(0));

        RequestManager.enqueuePost(request(base + "/echo").addParam("name", "a b").addParam("n", 1));
        // Plain params on a POST go as a url-encoded form body; startsWith allows anything after
        // that body.
        assertTrue(await(2).getResult().startsWith("POST null application/x-www-form-urlencoded; charset=utf-8 name=a+b&n=1"));

        RequestManager.enqueuePost(request(base + "/echo").addParam("ids", new JSONArray("[1,2]")));
        // A JSONArray param switches the body to JSON, with the params wrapped in one object.
        assertEquals("POST null application/json; charset=utf-8 {\"ids\":[1,2]}", await(3).getResult());

        File file = tmp.newFile("note.txt");
        Files.write(file.toPath(), "file-content".getBytes(StandardCharsets.UTF_8));
        RequestManager.enqueueUpload(request(base + "/echo").addParam("title", "t1").addFile("img", file));
        String upload = await(4).getResult();
        assertTrue(upload, upload.startsWith("POST null multipart/form-data; boundary="));
        // Each multipart field ends with CRLF; the file part carries its file name and a
        // text/plain type for the .txt file.
        assertTrue(upload, upload.contains("name=\"title\"\r\n\r\nt1\r\n"));
        assertTrue(upload, upload.contains("name=\"img\"; filename=\"note.txt\"\r\nContent-Type: text/plain\r\n\r\nfile-content\r\n"));
    }

    @Test
    public void downloadsWithProgress() throws Exception {
        String dir = tmp.newFolder("dl").getPath();
        // The saved file takes its name from the URL's last path segment and goes in the given
        // directory.
        RequestManager.enqueueDownload(request(base + "/files/data.bin").setStorageDir(dir));
        HttpResponse resp = await(1);
        assertEquals(200, resp.getCode());
        assertEquals(new File(dir, "data.bin"), resp.getDownloadFile());
        assertEquals(20000, resp.getDownloadFile().length());
        // Progress must reach the full size by the time the response arrives.
        assertEquals(20000, progress);
    }

    @Test
    public void errorsAreDeliveredAndRetryableRequestsRetried() throws Exception {
        // The timeout set after initialize (500 ms) applies.
        RequestManager.enqueueGet(request(base + "/slow"));
        HttpResponse slow = await(1);
        assertEquals(404, slow.getCode());
        // A timeout is reported with code 404 and the exception's class name as the error message.
        assertEquals("java.net.SocketTimeoutException", slow.getErrorMsg());

        int port;
        // Briefly opening a socket finds a port that then has no listener, so the first attempt is
        // refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        RequestManager.enqueueGet(request("http://127.0.0.1:" + port + "/echo").setRetryable(true));
        HttpResponse refused = await(2);
        assertEquals(404, refused.getCode());
        assertEquals("java.net.ConnectException", refused.getErrorMsg());
        // Only after a server listens on that port can a retry succeed; the wait below ends when
        // the newest response has code 200.
        startServer(port);
        awaitTrue(() -> responses.get(responses.size() - 1).getCode() == 200);
        // The retried request reaches /echo with no query, no content type and no body.
        assertEquals("GET null null ", responses.get(responses.size() - 1).getResult());
    }
}
