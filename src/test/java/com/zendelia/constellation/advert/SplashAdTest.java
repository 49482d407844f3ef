package com.zendelia.constellation.advert;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.R;
import com.zendelia.constellation.activities.splash.SplashActivity;
import com.zendelia.constellation.view.dialog.DevelopDialogTest;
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
        // the app swiped away, then opened again from the launcher
        phone.top().finish();
        phone.settle(500);
        phone.launch();
        android.app.Activity splash = phone.top();
        assertEquals(SplashActivity.class, splash.getClass());
        JsonObject ads = JsonParser.parseString(DevelopDialogTest.post("constellation-jyxq/adv/list.end?locationId="
                + AdSense.SPLASH_AD.getPos(), null)).getAsJsonObject();
        assertEquals(1002, ads.get("code").getAsInt());

        phone.act("grant");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.mAdContainer)).getChildCount()); // only the app name, no ad view
        assertEquals(View.GONE, splash.findViewById(R.id.mBottomLay).getVisibility());

        // the server configures each network in turn: its stand-in's ad shows in the splash, then home
        for (String type : new String[]{"30001", "30002"}) {
            System.setProperty("backend.adType", type);
            phone.top().finish();
            phone.settle(500);
            phone.launch(); // storage already granted: no prompt
            splash = phone.top();
            assertEquals(SplashActivity.class, splash.getClass());
            assertEquals(2, ((ViewGroup) splash.findViewById(R.id.mAdContainer)).getChildCount());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.mBottomLay).getVisibility());
            phone.act("wait:4000");
            assertEquals(MainActivity.class, phone.top().getClass());
        }
        System.clearProperty("backend.adType");
    }
}
