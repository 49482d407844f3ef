package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import com.zendelia.common.utils.commonutils.BaseContentProvider;
import com.zendelia.constellation.R;
import com.zendelia.constellation.activities.ucenter.setting.edit.EditNicknameActivity;
import com.zendelia.constellation.activities.ucenter.setting.edit.EditUserInfoActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: nickname changed (empty refused); phone number changed with the SMS code the server prints (a wrong code refused). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeClass
    public static void backend() {
        PrintStream orig = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { orig.write(b); OUT.write(b); }
            @Override public void write(byte[] b, int o, int l) { orig.write(b, o, l); OUT.write(b, o, l); }
        }, true));
        Phone.backend();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** The phone-number dialog: the showing one, under the loading dialogs it opens and closes. */
    private static Dialog telDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    private static void enterCode(Phone phone, String code) {
        Dialog d = telDialog();
        int[] boxes = {R.id.num1, R.id.num2, R.id.num3, R.id.num4};
        d.findViewById(boxes[0]).requestFocus();
        for (int i = 0; i < 4; i++) ((EditText) d.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        phone.settle(1500);
    }

    @Test
    public void nicknameAndPhoneNumber() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit;tap:head;tap:editInfo;tap:nickName;type:nickName=  ;tap:submit".split(";")) phone.act(a);
        assertEquals("请输入昵称", toast());
        assertEquals(EditNicknameActivity.class, phone.top().getClass());
        phone.act("type:nickName=Luna").act("tap:submit");
        assertEquals(EditUserInfoActivity.class, phone.top().getClass());
        assertEquals("Luna", ((TextView) phone.find("nickName")).getText().toString());
        assertEquals("Luna", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getNickName());
        phone.act("back");
        assertEquals("Luna", ((TextView) phone.find("nickName")).getText().toString());

        // the phone number row shows once a number is bound, which setting the app password does
        for (String a : "tap:setting;tap:pwd;tap:1;tap:2;tap:3;tap:4;tap:1;tap:2;tap:3;tap:4;type:phoneEdit=13800138000;tap:confirmText;back;tap:editInfo".split(";")) phone.act(a);
        assertEquals("138****8000", ((TextView) phone.find("tel")).getText().toString());
        phone.act("tap:tel").act("tap:submit");
        Matcher m = Pattern.compile("SMS to 13800138000: verification code (\\d{4})").matcher(OUT.toString());
        assertTrue(m.find());
        String code = m.group(1);

        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        enterCode(phone, wrong);
        assertNotNull(telDialog());
        assertEquals("", ((EditText) telDialog().findViewById(R.id.num1)).getText().toString());
        assertTrue(telDialog().findViewById(R.id.codeNums).isShown());

        enterCode(phone, code);
        assertTrue(telDialog().findViewById(R.id.newTel).isShown());
        ((EditText) telDialog().findViewById(R.id.newTel)).setText("13900139000");
        telDialog().findViewById(R.id.submit).performClick();
        phone.settle(1500);
        assertEquals("修改成功", toast());
        assertEquals(null, telDialog());
        assertEquals("139****9000", ((TextView) phone.find("tel")).getText().toString());
        assertEquals("13900139000", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getPhoneNumber());
    }
}
