package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.zendelia.common.utils.commonutils.BaseContentProvider;
import com.zendelia.common.utils.commonutils.EncryptUtil;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.R;
import com.zendelia.constellation.activities.ucenter.setting.SettingActivity;
import com.zendelia.constellation.activities.ucenter.setting.pwd.PasswordActivity;
import com.zendelia.constellation.db.helper.CommonConfigHelper;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J10: app password set in settings, asked when the app is opened again (wrong entry counted), then cleared. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    private static Phone keys(Phone phone, String digits) throws Exception {
        for (char c : digits.toCharArray()) phone.act("tap:" + c);
        return phone;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private static String pwd() {
        return AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getAppPassword();
    }

    @Test
    public void setAskedOnReopenThenClear() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit;tap:head;tap:setting;tap:pwd".split(";")) phone.act(a);
        assertEquals(PasswordActivity.class, phone.top().getClass());
        keys(phone, "1234");
        assertEquals("请重新输入密码", ((TextView) phone.find("titleText")).getText().toString());
        keys(phone, "1235");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        keys(phone, "1234").act("tap:confirmText");
        assertEquals("请填写手机号", toast());
        phone.act("type:phoneEdit=13800138000").act("tap:confirmText");
        assertEquals(SettingActivity.class, phone.top().getClass());
        assertEquals(EncryptUtil.md5("1234"), pwd());

        // opened again after logging out and in: the session from the server carries the password
        for (String a : "tap:aboutUs;tap:mLogOut;tap:确认;tap:bottomText;tap:loginByWx".split(";")) phone.act(a);
        assertEquals(PasswordActivity.class, phone.top().getClass());
        assertEquals(EncryptUtil.md5("1234"), pwd());
        keys(phone, "9999");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        assertEquals(1, CommonConfigHelper.INSTANCE.getRecordCount("pwd_error_count"));
        keys(phone, "1234");
        assertEquals(MainActivity.class, phone.top().getClass());

        for (String a : "tap:head;tap:setting;tap:pwd".split(";")) phone.act(a);
        keys(phone, "1234");
        assertEquals("密码已清除", toast());
        assertEquals(SettingActivity.class, phone.top().getClass());
        assertEquals("", pwd());
    }
}
