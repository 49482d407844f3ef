/*
 * Sets an app password from settings. The password must then be entered after the app returns from
 * the background, on a notification page, and when logging in again. The test counts wrong tries
 * until the tenth blocks entry, resets the password through an SMS code, and finally clears it.
 * `keys` enters digits on the keypad, and `pwd` reads the stored value from the session, which
 * holds the MD5 of the digits.
 */
package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.zendelia.common.utils.commonutils.EncryptUtil;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity;
import com.zendelia.constellation.activities.ucenter.setting.SettingActivity;
import com.zendelia.constellation.activities.ucenter.setting.pwd.PasswordActivity;
import com.zendelia.constellation.db.helper.CommonConfigHelper;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: app password set in settings, asked back from the background and when opened again (wrong tries counted, the tenth
 * blocking), reset with an SMS code, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    /**
     * Taps each digit and settles only after the last; for "1234" the taps of 1, 2 and 3 settle 0
     * ms and the tap of 4 settles 1500 ms.
     */
    private static Phone keys(Phone phone, String digits) throws Exception {
        for (int i = 0; i < digits.length(); i++) phone.tap(digits.substring(i, i + 1)).settle(i == digits.length() - 1 ? 1500 : 0);
        return phone;
    }

    private static String pwd() {
        return AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getAppPassword();
    }

    @Test
    public void setAskedOnReopenThenClear() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP + ";tap:head;tap:setting;tap:pwd");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        // The first entry asks for the digits again; the mismatching "1235" keeps the page open,
        // and the matching "1234" moves on to the phone step.
        keys(phone, "1234");
        assertEquals("请重新输入密码", ((TextView) phone.find("titleText")).getText().toString());
        keys(phone, "1235");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        keys(phone, "1234").act("tap:confirmText");
        // Confirming with no phone number is refused.
        assertEquals("请填写手机号", phone.toast());
        phone.act("type:phoneEdit=13800138000").act("tap:confirmText");
        assertEquals(SettingActivity.class, phone.top().getClass());
        assertEquals(EncryptUtil.md5("1234"), pwd());

        // back from the background: the password first
        phone.act("home").act("open");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        keys(phone, "1234");
        assertEquals(SettingActivity.class, phone.top().getClass());
        // a notification tapped while in the background (J16): its page, the password over it
        phone.act("home").act(JobSteps.page("50102"));
        assertEquals(PasswordActivity.class, phone.top().getClass());
        keys(phone, "1234");
        assertEquals(PullTodayFortuneActivity.class, phone.top().getClass());
        phone.act("tap:mClose");

        // opened again after logging out and in: the session from the server carries the password
        phone.acts("tap:aboutUs;tap:mLogOut;tap:确认;tap:bottomText;tap:loginByWx");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        assertEquals(EncryptUtil.md5("1234"), pwd());
        keys(phone, "9999");
        assertEquals(PasswordActivity.class, phone.top().getClass());
        // Wrong tries are counted locally under `pwd_error_count`.
        assertEquals(1, CommonConfigHelper.INSTANCE.getRecordCount("pwd_error_count"));
        // Tries 2 to 10 bring the count to 10, and the tenth shows the last-chance toast.
        for (int i = 2; i <= 10; i++) keys(phone, "9999");
        assertEquals("最后一次机会啦，快去重置密码吧！", phone.toast());
        // After ten wrong tries, even one digit is refused with the blocked toast.
        keys(phone, "1");
        assertEquals("已经错误10次啦，今日不可再次输入", phone.toast());
        // reset with the SMS code: a new password, the wrong tries forgotten
        phone.act("tap:forgetPwdText").act("type:etTel=13800138000").act("tap:btnCode");
        // The placeholder stands for the code sent to that number.
        phone.act("type:etCode={sms:13800138000}").act("tap:btnConfirm");
        assertEquals(null, phone.dialog());
        // The new password is entered twice; the second entry opens home.
        keys(phone, "5678");
        keys(phone, "5678");
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(EncryptUtil.md5("5678"), pwd());
        // The reset sets the wrong-try count back to zero.
        assertEquals(0, CommonConfigHelper.INSTANCE.getRecordCount("pwd_error_count"));
        assertEquals("13800138000", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getPhoneNumber());

        phone.acts("tap:head;tap:setting;tap:pwd");
        // Entering the current password from the settings entry clears it, so the session's value
        // becomes an empty string.
        keys(phone, "5678");
        assertEquals("密码已清除", phone.toast());
        assertEquals(SettingActivity.class, phone.top().getClass());
        assertEquals("", pwd());
    }
}
