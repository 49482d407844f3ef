/*
 * Taps push notifications after sign-up and checks where each lands: JobSteps.page builds an
 * OPEN_PAGE notification for a page code, JobSteps.notification an OPEN_LINK one carrying a URL.
 * For links, the web view's last loaded URL shows whether userId and token were appended, which is
 * expected only for a URL on the backend's own address.
 */
package com.zendelia.constellation.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity;
import com.zendelia.constellation.activities.letter.LetterGuideActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import com.zendelia.constellation.web.WebContainerActivity;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: a notification tapped (the push stand-in's extras) opens today's fortune, the letter home or a link,
 * with the session only on a link to the app's own server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void notificationsOpenTodaysFortuneTheLetterHomeAndALinkWithTheSession() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());

        phone.act(JobSteps.page("50102"));
        assertEquals(PullTodayFortuneActivity.class, phone.top().getClass());
        // Closing the fortune page finishes it, and Phone's follow then brings the home activity
        // back to the front.
        phone.act("tap:mClose");
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.act(JobSteps.page("50502"));
        assertEquals(LetterGuideActivity.class, phone.top().getClass());
        phone.act("back");

        // backend.url was set by Phone.backend, so this link points at the app's own server.
        String url = System.getProperty("backend.url") + "files/notice.html";
        phone.act(JobSteps.notification("{\"afterAction\":\"OPEN_LINK\",\"title\":\"活动\",\"afterActionParam\":{\"url\":\"" + url + "\",\"pageCode\":\"50102\"}}"));
        assertEquals(WebContainerActivity.class, phone.top().getClass());
        String loaded = shadowOf((WebView) phone.find("webView")).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(url + "?"));
        // The session parameters are expected last, userId before token, with the values the app
        // currently holds.
        assertTrue(loaded, loaded.endsWith("userId=" + AuthorityTool.INSTANCE.getUserId() + "&token=" + AuthorityTool.INSTANCE.getToken()));
        phone.act("back");

        // A host other than the backend's keeps the added query but must carry no token.
        String other = "https://elsewhere.example/notice.html";
        phone.act(JobSteps.notification("{\"afterAction\":\"OPEN_LINK\",\"title\":\"活动\",\"afterActionParam\":{\"url\":\"" + other + "\",\"pageCode\":\"50102\"}}"));
        loaded = shadowOf((WebView) phone.find("webView")).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(other + "?"));
        assertFalse(loaded, loaded.contains("token="));
    }
}
