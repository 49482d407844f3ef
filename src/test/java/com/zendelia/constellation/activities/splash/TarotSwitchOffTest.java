/*
 * Runs the first launch with the backend's tarot switch off. From the first guide page, `next`
 * lands straight on the constellation page, and home's turntable lists only the develop, trouble
 * and letter entries.
 */
package com.zendelia.constellation.activities.splash;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.MainAdapter;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3/J4 with the server's tarot switch off: the guide skips the tarot page and the turntable has no tarot. */
@RunWith(RobolectricTestRunner.class)
public class TarotSwitchOffTest {
    @BeforeClass
    public static void backend() {
        // "0" turns the switch off; it is set before `Phone.backend()`.
        System.setProperty("backend.showDivine", "0");
        Phone.backend();
    }

    @Test
    public void withTheSwitchOffTheGuideAndTheTurntableLeaveOutTarot() throws Exception {
        // A single `next` after login reaches the constellation page, so the tarot guide page is
        // skipped.
        Phone phone = new Phone(null).launch().acts("tap:agree;tap:bottomText;tap:loginByWx;tap:next");
        assertEquals(Guide3Activity.class, phone.top().getClass());
        phone.act("tap:root[4]").act("tap:submit");
        assertEquals(MainActivity.class, phone.top().getClass());
        MainAdapter turntable = (MainAdapter) ((RecyclerView) phone.find("recyclerView")).getAdapter();
        // The turntable adapter's data holds no TAROT entry, in this order.
        assertEquals("[DEVELOP, TROUBLE, LETTER]", turntable.getData().toString());
    }
}
