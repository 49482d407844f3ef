package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.zendelia.constellation.R;
import com.zendelia.constellation.activities.ucenter.setting.edit.EditNicknameActivity;
import com.zendelia.constellation.activities.ucenter.setting.edit.EditUserInfoActivity;
import com.zendelia.constellation.utils.AuthorityTool;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import javax.imageio.ImageIO;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: nickname changed (empty refused); phone number changed with the SMS code the server prints (a wrong code refused);
 * an avatar from the album uploaded; another constellation. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    @Test
    public void nicknameAndPhoneNumber() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP + ";tap:head;tap:editInfo;tap:nickName;type:nickName=  ;tap:submit");
        assertEquals("请输入昵称", phone.toast());
        assertEquals(EditNicknameActivity.class, phone.top().getClass());
        phone.act("type:nickName=Luna").act("tap:submit");
        assertEquals(EditUserInfoActivity.class, phone.top().getClass());
        assertEquals("Luna", ((TextView) phone.find("nickName")).getText().toString());
        assertEquals("Luna", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getNickName());
        phone.act("back");
        assertEquals("Luna", ((TextView) phone.find("nickName")).getText().toString());

        // the phone number row shows once a number is bound, which setting the app password does
        phone.acts("tap:setting;tap:pwd;tap:1;tap:2;tap:3;tap:4;tap:1;tap:2;tap:3;tap:4;type:phoneEdit=13800138000;tap:confirmText;back;tap:editInfo");
        assertEquals("138****8000", ((TextView) phone.find("tel")).getText().toString());
        phone.act("tap:tel").act("tap:submit");
        String code = Phone.sms("13800138000");

        String wrong = (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1);
        for (int i = 0; i < 4; i++) phone.act("type:num" + (i + 1) + "=" + wrong.charAt(i));
        assertNotNull(phone.dialog());
        assertEquals("", ((EditText) phone.dialog().findViewById(R.id.num1)).getText().toString());
        assertTrue(phone.dialog().findViewById(R.id.codeNums).isShown());

        // the code as the user reads it from the SMS, a digit in each box
        for (int i = 1; i <= 4; i++) phone.act("type:num" + i + "={sms:13800138000:" + i + "}");
        assertTrue(phone.dialog().findViewById(R.id.newTel).isShown());
        phone.acts("type:newTel=13900139000;tap:submit");
        assertEquals("修改成功", phone.toast());
        assertEquals(null, phone.dialog());
        assertEquals("139****9000", ((TextView) phone.find("tel")).getText().toString());
        assertEquals("13900139000", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getPhoneNumber());

        // an avatar from the album: cropped, compressed, uploaded and bound to the user on the server
        File photo = new File(phone.app.getCacheDir(), "photo.png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        phone.act("tap:head").act("grant").act("grant").act("pick:" + photo).act("wait:2000");
        String head = AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getHeadImg();
        assertTrue(head, head.startsWith("http://static.example/files/") && head.contains("/user_head_img_"));
        assertTrue(new URL(System.getProperty("backend.url") + head.substring(22)).openStream().readAllBytes().length > 0);

        // another constellation: bound on the server, shown, kept in the session
        phone.act("tap:xingzuo").act("tap:start5");
        assertEquals("狮子座", ((TextView) phone.find("xingzuo")).getText().toString());
        assertEquals("LEO", AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getConstellation());
    }
}
