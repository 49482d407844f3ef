/*
 * Checks the in-development dialog's refuel flow and helper count. Another device signs in through
 * the backend and refuels first, so after this user refuels the count is 2. A second opening must
 * show the same count with the refuel layout hidden, and the server must report this user as
 * refuelled.
 */
package com.zendelia.constellation.view.dialog;

import static launcher.JobSteps.post;
import static launcher.JobSteps.turntable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.MainAdapter;
import com.zendelia.constellation.R;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J14: the "in development" dialog from the home turntable: refuel once, the helpers' count from the server. */
@RunWith(RobolectricTestRunner.class)
public class DevelopDialogTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void refuelOnceThenTheDialogShowsOnlyTheHelpersCount() throws Exception {
        String other = post("user/init/deviceInfo.end?androidId=another-phone", null);
        // Pulls the token from the raw JSON reply with a regex; the whole body is replaced by the
        // captured group.
        String otherToken = other.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        assertTrue(post("activityUserRefuel/refuel", otherToken).contains("\"code\":0"));

        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());

        // turntable scrolls the home list 40 pixels at a time until the feature's item is laid out
        // and clicks it, failing after 40 steps.
        turntable(phone, MainAdapter.LaucherFun.DEVELOP);
        phone.act("wait:1500");
        assertEquals(View.VISIBLE, phone.dialog().findViewById(R.id.comeOn).getVisibility());
        phone.act("tap:comeOn").act("wait:1500");
        Dialog d = phone.dialog();
        assertEquals(View.GONE, d.findViewById(R.id.comeOnLayout).getVisibility());
        // Two refuels, the other device's and this user's, are shown zero-padded to five digits as
        // 00002.
        assertEquals("00002", ((TextView) d.findViewById(R.id.comeOnNums)).getText().toString());
        phone.act("tap:close");

        turntable(phone, MainAdapter.LaucherFun.DEVELOP);
        phone.act("wait:1500");
        d = phone.dialog();
        assertEquals(View.GONE, d.findViewById(R.id.comeOnLayout).getVisibility());
        assertEquals("00002", ((TextView) d.findViewById(R.id.comeOnNums)).getText().toString());
        String token = AuthorityTool.INSTANCE.getToken();
        // The status call sends this phone's token, so it checks that the refuel was stored for
        // this user on the server.
        assertTrue(post("activityUserRefuel/status", token).contains("\"whetherRefueling\":true"));
    }
}
