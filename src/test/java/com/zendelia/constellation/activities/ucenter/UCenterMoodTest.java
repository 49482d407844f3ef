package com.zendelia.constellation.activities.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.zendelia.constellation.R;
import com.zendelia.constellation.adapter.HistoryMoodAdapter;
import com.zendelia.constellation.utils.AuthorityTool;
import java.time.LocalDate;
import java.time.YearMonth;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: user centre from home, then mood history: the month grid from the server, the month before and back, a missed day
 * filled through the mood dialog. */
@RunWith(RobolectricTestRunner.class)
public class UCenterMoodTest {
    @BeforeClass
    public static void backend() {
        System.setProperty("backend.accountAgeDays", "40"); // a user since the month before last at the latest
        Phone.backend();
    }

    @Test
    public void userCentreShowsProfileAndMoodHistoryFillsADay() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP + ";tap:head");
        assertEquals(UCenterActivity.class, phone.top().getClass());
        assertEquals(AuthorityTool.INSTANCE.getSession().getUserBasicInfo().getNickName(), phone.text("nickName"));
        assertTrue(phone.text("qqNo").matches("QQ粉丝群：\\d+"));

        phone.act("tap:callWX");
        android.content.ClipboardManager cm = phone.app.getSystemService(android.content.ClipboardManager.class);
        assertEquals(phone.text("wxNo").replace("微信客服：", ""), cm.getPrimaryClip().getItemAt(0).getText().toString());

        phone.act("tap:moodHis");
        assertEquals(HistoryMoodActivity.class, phone.top().getClass());
        RecyclerView grid = (RecyclerView) phone.find("mMoodList");
        // this month up to today; the month before open, the next one not yet
        LocalDate today = LocalDate.now(), registered = today.minusDays(40);
        YearMonth last = YearMonth.from(today).minusMonths(1);
        assertEquals(today.getDayOfMonth(), grid.getAdapter().getItemCount());
        assertTrue(phone.find("mPre").isEnabled());
        assertFalse(phone.find("mNext").isEnabled());

        phone.act("tap:mPre");
        assertEquals(last.toString().replace('-', '/'), phone.text("mTime"));
        int first = YearMonth.from(registered).equals(last) ? registered.getDayOfMonth() : 1;
        grid = (RecyclerView) phone.find("mMoodList");
        assertEquals(last.lengthOfMonth() - first + 1, grid.getAdapter().getItemCount());
        assertTrue(phone.find("mNext").isEnabled());
        ImageView icon = (ImageView) phone.find("iv_mood_icon");
        assertEquals(R.drawable.ic_mood_icon_none, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a missed day of that month filled through the mood dialog, kept on the server
        phone.act("tap:mMoodList[0]").act("tap:mHappy");
        assertEquals(null, phone.dialog());
        grid = (RecyclerView) phone.find("mMoodList");
        assertEquals("HAPPY", ((HistoryMoodAdapter) grid.getAdapter()).getData().get(0).getMoodType());
        icon = (ImageView) phone.find("iv_mood_icon");
        assertEquals(R.drawable.ic_happy_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(1, JobSteps.data("moods/history?year=" + last.getYear() + "&month=" + last.getMonthValue())
                .getAsJsonArray("userMoodsList").size());

        // a filled day ignores taps
        phone.act("tap:mMoodList[0]");
        assertEquals(null, phone.dialog());
        phone.act("tap:mNext");
        assertEquals(today.getDayOfMonth(), ((RecyclerView) phone.find("mMoodList")).getAdapter().getItemCount());
    }
}
