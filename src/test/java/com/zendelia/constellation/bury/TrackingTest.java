/*
 * Checks that a tap on the home avatar and a stay on the user centre reach the backend
 * replacement, by searching the process's printed output for the two points it logs.
 */
package com.zendelia.constellation.bury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.activities.ucenter.UCenterActivity;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: page and button events from home are batched by the tracking worker and posted to bury-jyxq/count/batch.end,
 * whose points the backend replacement prints. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void theUserIconTapAndTheStayOnTheUserCentreArePosted() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());
        phone.act("tap:head");
        assertEquals(UCenterActivity.class, phone.top().getClass());
        // Waits 12 s so the stay on the user centre passes 10 s and the batching worker has time
        // to post.
        phone.act("wait:12000");
        // Phone.printed holds everything printed since backend() started, so points printed by
        // earlier tests in the same JVM would match too.
        assertTrue("the avatar tap posted", Phone.printed().contains("button \"" + ButtonCode.HOME_USER_ICON.name() + "\""));
        assertTrue("the 10 s stay on the user centre posted", Phone.printed().contains("pageStay \"" + PageCode.USER_CENTER.getCode() + "\""));
    }
}
