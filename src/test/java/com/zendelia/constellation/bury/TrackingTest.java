package com.zendelia.constellation.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.activities.ucenter.UCenterActivity;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: page and button events from home are batched by the tracking worker and posted to bury-jyxq/count/batch.end. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    /** Posts a batch of points as another device would; the answer says how many the backend holds in all. */
    static JsonObject post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "bury-jyxq/count/batch.end").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
    }

    static long total() throws Exception {
        return post("[]").getAsJsonObject("data").get("total").getAsLong();
    }

    @Test
    public void theUserIconTapAndTheStayOnTheUserCentreArePostedAndKept() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());
        long start = total();
        assertTrue("consent, login and guide taps posted", start >= 4);
        phone.act("wait:6000");
        long before = total();
        phone.act("tap:head");
        assertEquals(UCenterActivity.class, phone.top().getClass());
        assertEquals("我的信件", ((TextView) phone.find("myMessage")).getText().toString());
        phone.act("wait:12000");
        assertTrue("button click and 10 s page stay posted", total() - before >= 2);
    }
}
