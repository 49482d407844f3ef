package com.zendelia.constellation.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.R;
import com.zendelia.constellation.activities.splash.SplashActivity;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: a signed-in user's launch asks the server's ad list for the splash; with no ad there, home follows directly;
 * with a network configured, that network's ad shows in the splash, then home. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void theSplashShowsTheServersAdOrGoesStraightHome() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());
        // the app swiped away, then opened again from its icon
        phone.acts("close;open");
        android.app.Activity splash = phone.top();
        assertEquals(SplashActivity.class, splash.getClass());

        phone.act("grant");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.mAdContainer)).getChildCount()); // only the app name, no ad view
        assertEquals(View.GONE, splash.findViewById(R.id.mBottomLay).getVisibility());

        // the server configures each network in turn: its stand-in's ad shows in the splash, then home
        String[][] networks = {{"30001", "穿山甲"}, {"30002", "优量汇"}};
        for (String[] network : networks) {
            System.setProperty("backend.adType", network[0]);
            phone.acts("close;open"); // storage already granted: no prompt
            splash = phone.top();
            assertEquals(SplashActivity.class, splash.getClass());
            assertEquals(2, ((ViewGroup) splash.findViewById(R.id.mAdContainer)).getChildCount());
            assertNotNull(network[1], phone.find(network[1] + " 开屏广告  点击跳过"));
            assertEquals(View.VISIBLE, splash.findViewById(R.id.mBottomLay).getVisibility());
            phone.act("wait:4000");
            assertEquals(MainActivity.class, phone.top().getClass());
        }
        System.clearProperty("backend.adType");
    }
}
