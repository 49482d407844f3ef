/*
 * Walks the first run of the app. Declining consent closes the app. Reopening and agreeing reaches
 * login with a tourist token already issued. WeChat login then works once the agreement is ticked.
 * The guide pages follow, and the constellation page refuses to submit until one is chosen.
 * Picking one ends on home with ARIES saved in the session.
 */
package com.zendelia.constellation.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: from the launcher activity through consent, tourist session, login and the first-run guide to home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void declineThenReopenAgreeLogInAndPickAConstellationEndsOnHome() throws Exception {
        Phone phone = new Phone(null).launch();
        phone.act("tap:disAgree");
        // With no top activity left, declining has closed every screen.
        assertNull(phone.top());

        phone.launch().act("tap:agree");
        assertEquals(LoginActivity.class, phone.top().getClass());
        // A tourist token already exists before any login.
        assertTrue(AuthorityTool.INSTANCE.getToken().length() > 0);
        // Tapping the bottom text ticks the agreement, without which login is refused.
        phone.act("tap:bottomText").act("tap:loginByWx");
        assertEquals(Guide1Activity.class, phone.top().getClass());
        phone.act("tap:next").act("wait:3000").act("tap:next");
        assertEquals(Guide3Activity.class, phone.top().getClass());
        // Submitting with no constellation chosen keeps the guide page open.
        phone.act("tap:submit");
        assertEquals(Guide3Activity.class, phone.top().getClass());
        // Item 4 of the picker is the one saved as ARIES.
        phone.act("tap:root[4]").act("tap:submit");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("ARIES", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getConstellation());
        assertFalse(((TextView) phone.find("mood")).getText().toString().isEmpty());
    }
}
