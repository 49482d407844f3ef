/*
 * Checks the rating prompt's counting rule. It then goes through settings: feedback with an empty
 * entry refused and a counter of typed characters, the about screen's protocol page, and log out
 * with both cancel and confirm. Last comes account cancellation, which needs the agreement ticked;
 * afterwards the same WeChat login creates a new user id.
 */
package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import com.zendelia.constellation.activities.splash.Guide1Activity;
import com.zendelia.constellation.db.MyDatabase;
import com.zendelia.constellation.view.dialog.GoEvaluateDialog;
import java.util.ArrayList;
import java.util.List;
import com.zendelia.constellation.activities.splash.LoginActivity;
import com.zendelia.constellation.activities.ucenter.setting.AboutUsActivity;
import com.zendelia.constellation.activities.ucenter.setting.FeedBackActivity;
import com.zendelia.constellation.activities.ucenter.setting.SettingActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: the rating prompt's rule; settings from the user centre: feedback (empty refused), about with a protocol page, log
 * out back to login, account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }


    @Test
    public void feedbackAboutAndLogOut() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        // the rating prompt: on the fifth use of a kind, then every third, counted in Room
        List<Integer> prompted = new ArrayList<>();
        // Eleven uses should prompt on the 5th, 8th and 11th: the fifth, then every third.
        for (int use = 1; use <= 11; use++) {
            // Uses the top activity's fragment manager, so the dialog shows over the current
            // screen.
            GoEvaluateDialog.Companion.showGoEvaluateDialog(((FragmentActivity) phone.top()).getSupportFragmentManager(), "GoEvaluateDialog_WRITE_MOOD");
            phone.settle(200);
            if (phone.dialog() != null) {
                prompted.add(use);
                // Closes the prompt so that the next use can show it again.
                phone.act("tap:close");
            }
        }
        assertEquals(List.of(5, 8, 11), prompted);
        // Every call is counted in Room, whether or not it prompted.
        assertEquals(11, MyDatabase.Companion.getInstance().commonConfigDao().getRecordCount("GoEvaluateDialog_WRITE_MOOD"));

        phone.acts("tap:head;tap:setting;tap:suggest");
        assertEquals(FeedBackActivity.class, phone.top().getClass());

        phone.act("tap:mSubmit");
        assertEquals("请输入反馈内容", phone.toast());
        assertEquals(FeedBackActivity.class, phone.top().getClass());

        phone.act("type:mInputText=Widgets are lovely");
        // "Widgets are lovely" is 18 characters, so the counter reads 18 of 500.
        assertEquals("18/500", phone.text("mInputNum"));
        phone.act("tap:mSubmit");
        assertEquals("提交成功", phone.toast());
        assertEquals(SettingActivity.class, phone.top().getClass());

        phone.act("tap:aboutUs");
        phone.act("tap:mUserAgreement");
        assertEquals("com.zendelia.constellation.web.WebContainerActivity", phone.top().getClass().getName());
        // Finds the protocol page's title by its text.
        assertTrue(phone.find("用户协议") != null);
        phone.act("back");
        assertEquals(AboutUsActivity.class, phone.top().getClass());

        // Kept so that the token after log-out can be shown to differ.
        String token = AuthorityTool.INSTANCE.getToken();
        // The cancel button leaves the user logged in on the about screen.
        phone.act("tap:mLogOut").act("tap:点错了");
        assertTrue(AuthorityTool.INSTANCE.isLogin());
        assertEquals(AboutUsActivity.class, phone.top().getClass());
        phone.act("tap:mLogOut").act("tap:确认");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertFalse(AuthorityTool.INSTANCE.isLogin());
        // Logging out starts a fresh tourist session with a new token.
        assertEquals("TOURIST", AuthorityTool.INSTANCE.getSession().getLoggedType());
        assertNotEquals(token, AuthorityTool.INSTANCE.getToken());

        // account cancellation: the agreement page, its dialog (box unticked refused), the confirmation; signed out, and
        // the same WeChat account signs up anew
        phone.acts("tap:bottomText;tap:loginByWx;tap:head;tap:setting;tap:aboutUs;tap:mCancelAccount");
        // The user id before cancelling, to compare with the id after signing up again.
        long user = AuthorityTool.INSTANCE.getUserId();
        // Continuing without ticking the box is refused with a toast.
        phone.act("tap:confinue");
        assertEquals("请勾选已阅读并同意此协议", phone.toast());
        phone.act("tap:chebAgree").act("tap:confinue").act("tap:confirm");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertEquals("TOURIST", AuthorityTool.INSTANCE.getSession().getLoggedType());
        phone.acts("tap:bottomText;tap:loginByWx");
        assertEquals(Guide1Activity.class, phone.top().getClass());
        // The same WeChat login after cancellation gets a different user id, so a new account was
        // made.
        assertNotEquals(user, AuthorityTool.INSTANCE.getUserId());
    }
}
