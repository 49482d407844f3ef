package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.zendelia.common.utils.commonutils.BaseContentProvider;
import com.zendelia.constellation.activities.splash.LoginActivity;
import com.zendelia.constellation.activities.ucenter.setting.AboutUsActivity;
import com.zendelia.constellation.activities.ucenter.setting.FeedBackActivity;
import com.zendelia.constellation.activities.ucenter.setting.SettingActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J9: settings from the user centre: feedback (empty refused), about with a protocol page, log out back to login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void feedbackAboutAndLogOut() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit;tap:head;tap:setting;tap:suggest".split(";")) phone.act(a);
        assertEquals(FeedBackActivity.class, phone.top().getClass());

        phone.act("tap:mSubmit");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(FeedBackActivity.class, phone.top().getClass());

        phone.act("type:mInputText=Widgets are lovely");
        assertEquals("18/500", text(phone, "mInputNum"));
        phone.act("tap:mSubmit");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingActivity.class, phone.top().getClass());

        phone.act("tap:aboutUs");
        assertTrue(text(phone, "mVersion").matches("V\\d+\\.\\d+\\.\\d+"));
        phone.act("tap:mUserAgreement");
        assertEquals("com.zendelia.constellation.web.WebContainerActivity", phone.top().getClass().getName());
        assertTrue(phone.find("用户协议") != null);
        phone.act("back");
        assertEquals(AboutUsActivity.class, phone.top().getClass());

        String token = AuthorityTool.INSTANCE.getToken();
        phone.act("tap:mLogOut").act("tap:点错了");
        assertTrue(AuthorityTool.INSTANCE.isLogin());
        assertEquals(AboutUsActivity.class, phone.top().getClass());
        phone.act("tap:mLogOut").act("tap:确认");
        assertEquals(LoginActivity.class, phone.top().getClass());
        assertFalse(AuthorityTool.INSTANCE.isLogin());
        assertEquals("TOURIST", AuthorityTool.INSTANCE.getSession().getLoggedType());
        assertNotEquals(token, AuthorityTool.INSTANCE.getToken());
    }
}
