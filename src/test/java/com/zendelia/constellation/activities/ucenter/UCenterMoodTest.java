package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zendelia.constellation.R;
import com.zendelia.constellation.adapter.HistoryMoodAdapter;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: user centre from home, then mood history: the month grid from the server and a day filled through the mood dialog. */
@RunWith(RobolectricTestRunner.class)
public class UCenterMoodTest {
    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void userCentreShowsProfileAndMoodHistoryFillsADay() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit;tap:head".split(";")) phone.act(a);
        assertEquals(UCenterActivity.class, phone.top().getClass());
        assertEquals(AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getNickName(), text(phone, "nickName"));
        assertFalse(text(phone, "mood").isEmpty());
        assertTrue(text(phone, "qqNo").matches("QQ粉丝群：\\d+"));

        phone.act("tap:callWX");
        android.content.ClipboardManager cm = phone.app.getSystemService(android.content.ClipboardManager.class);
        assertEquals(text(phone, "wxNo").replace("微信客服：", ""), cm.getPrimaryClip().getItemAt(0).getText().toString());

        phone.act("tap:moodHis");
        assertEquals(HistoryMoodActivity.class, phone.top().getClass());
        RecyclerView grid = (RecyclerView) phone.find("mMoodList");
        // a new user: the registration month only, from the registration day to today; no earlier or later month
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(phone.find("mPre").isEnabled());
        assertFalse(phone.find("mNext").isEnabled());
        ImageView icon = (ImageView) phone.find("iv_mood_icon");
        assertEquals(R.drawable.ic_mood_icon_add, shadowOf(icon.getDrawable()).getCreatedFromResId());

        phone.act("tap:mMoodList[0]").act("tap:mHappy");
        assertEquals(null, phone.dialog());
        grid = (RecyclerView) phone.find("mMoodList");
        assertEquals("HAPPY", ((HistoryMoodAdapter) grid.getAdapter()).getData().get(0).getMoodType());
        icon = (ImageView) phone.find("iv_mood_icon");
        assertEquals(R.drawable.ic_happy_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a filled day ignores taps
        phone.act("tap:mMoodList[0]");
        assertEquals(null, phone.dialog());
    }
}
