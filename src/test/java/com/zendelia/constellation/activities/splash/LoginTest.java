/*
 * Checks QQ login on the login screen. Without the agreement ticked, login is refused with a
 * toast. Each link span in the agreement text opens the web screen at its protocol page. After
 * ticking, QQ login starts a logged-in, new-user session whose nickname the guide shows.
 */
package com.zendelia.constellation.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import com.zendelia.constellation.repository.app.entity.UserInfoBean;
import com.zendelia.constellation.utils.AuthorityTool;
import com.zendelia.constellation.web.WebContainerActivity;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: log in with QQ: the agreement box first, a protocol link opens the web screen, then QQ's authorisation makes the session. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void qqLoginNeedsTheAgreementAndTheLinksOpenTheProtocols() throws Exception {
        Phone phone = new Phone(null).launch().act("tap:agree");
        phone.act("tap:loginByQQ");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("请勾选同意《用户协议》及《隐私政策》", phone.toast());

        TextView bottom = (TextView) phone.find("bottomText");
        // Collects the clickable spans in the agreement text; the first is expected to open the
        // user-service protocol and the second the privacy policy.
        ClickableSpan[] links = ((Spanned) bottom.getText()).getSpans(0, bottom.getText().length(), ClickableSpan.class);
        String[] pages = {"https://static.example/protocol/xz_user_service_protocol.html", "https://static.example/protocol/xz_privacy_policy_protocol.html"};
        for (int i = 0; i < 2; i++) {
            // Clicks the span itself rather than the text view; the settle lets the web screen
            // start before its last loaded URL is checked.
            links[i].onClick(bottom);
            phone.settle(1500);
            assertEquals(WebContainerActivity.class, phone.top().getClass());
            assertEquals(pages[i], shadowOf((WebView) phone.find("webView")).getLastLoadedUrl());
            phone.act("back");
        }

        // Ticks the agreement first, so this QQ login goes through to the guide.
        phone.act("tap:bottomText").act("tap:loginByQQ");
        assertEquals(Guide1Activity.class, phone.top().getClass());
        UserInfoBean session = AuthorityTool.INSTANCE.getSession();
        assertEquals("LOGGED", session.getLoggedType());
        assertTrue(session.getNewUser());
        assertEquals(session.getUserBasicInfo().getNickName(), ((TextView) phone.find("nickName")).getText().toString());
    }
}
