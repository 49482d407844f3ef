/*
 * Signs a user up, opens the fortune share screen and checks its title and QR code against the
 * system parameters, then shares to four destinations. It does the same for the app poster reached
 * from the user centre and expects eight share posts, in order. backend() starts LocalServer on a
 * free port and puts an HttpServer on loopback in front of it, pointing the app at that front
 * through backend.url. The front forwards each request and copies the answer back. For every
 * user/share request it records the body and the reply in shares.
 */
package com.zendelia.constellation.activities.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import launcher.Phone;
import localserver.LocalServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: the fortune card and the app poster, each with the QR code of the system parameters, shared to each destination. */
@RunWith(RobolectricTestRunner.class)
public class FortuneShareTest {
    /**
     * Request paths are appended to this base without their leading slash.
     */
    static String server;
    /**
     * Written from the HttpServer's handler threads and read by the test thread, hence a
     * copy-on-write list.
     */
    static final List<String> shares = new CopyOnWriteArrayList<>();

    /** The backend replacement behind a pass-through that notes each share the app posts and the answer it gets. */
    @BeforeClass
    public static void backend() throws Exception {
        server = LocalServer.start(0).baseUrl();
        // Port 0 lets the system choose a free port; the chosen port is read back when backend.url
        // is set.
        HttpServer front = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            HttpURLConnection c = (HttpURLConnection) new URL(server + ex.getRequestURI().toString().substring(1)).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            // Only the first value of each request header is forwarded.
            ex.getRequestHeaders().forEach((k, v) -> c.setRequestProperty(k, v.get(0)));
            // Output is enabled only when there is a body, so requests without one are sent as
            // they came.
            if (body.length > 0) c.setDoOutput(true);
            if (body.length > 0) c.getOutputStream().write(body);
            // Status 400 or higher is read from the error stream, since getInputStream throws for
            // those.
            byte[] out = (c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes();
            // Each share is kept as its body, ' -> ' and the reply, the form the test matches
            // later.
            if (ex.getRequestURI().getPath().endsWith("user/share")) shares.add(new String(body, "UTF-8") + " -> " + new String(out, "UTF-8"));
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            // Status, length and content type go back as received, so the app sees the backend's
            // answer unchanged.
            ex.sendResponseHeaders(c.getResponseCode(), out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        front.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
    }

    @Test
    public void fortuneCardAndAppPosterAreSharedToEachDestination() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP + ";tap:mFortuneImage;tap:mShare");
        assertEquals(FortuneShareActivity.class, phone.top().getClass());
        assertEquals("白羊座の今日运势", ((TextView) phone.find("mName")).getText().toString());
        // The expected QR text is shareFortureQrCode from the system parameters, fetched directly
        // from LocalServer.
        String params = new String(new URL(server + "constellation-jyxq/sys/param/batch.end").openStream().readAllBytes(), "UTF-8");
        String qrUrl = JsonParser.parseString(params).getAsJsonObject().getAsJsonObject("data").get("shareFortureQrCode").getAsString();
        assertEquals(qrUrl, qr(((BitmapDrawable) ((ImageView) phone.find("mQRCode")).getDrawable()).getBitmap()));
        // A grant step follows each QQ destination tap.
        String destinations = "tap:mShareWechat;tap:mShareFriend;tap:mShareQQ;grant;tap:mShareQQSpace;grant";
        phone.acts(destinations);

        phone.acts("tap:mClose;tap:head;tap:content[0][1][3]"); // the toolbar's share icon, printed as @content[0][1][3]
        phone.acts(destinations);
        // Four fortune-card shares, then four app-poster shares.
        assertEquals(8, shares.size());
        String[] expected = {"WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"};
        for (int i = 0; i < 8; i++) {
            String s = shares.get(i);
            // Indexes below 4 expect TODAY_LUCKY, the rest SHARE_APP; i % 4 gives the tap order,
            // so i = 5 expects WEIXIN_CIRCLE. The ' ->' right after the destination keeps WEIXIN
            // from matching WEIXIN_CIRCLE, and code 0 must be in the reply.
            assertTrue(s, s.contains("scene=" + (i < 4 ? "TODAY_LUCKY" : "SHARE_APP")) && s.contains("destination=" + expected[i % 4] + " ->") && s.contains("\"code\":0"));
        }
    }

    /**
     * Copies every pixel into an int array, binarizes it and decodes it with QRCodeReader, which
     * throws when it finds no code.
     */
    static String qr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }
}
