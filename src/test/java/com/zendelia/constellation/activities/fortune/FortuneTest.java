/*
 * Checks today's fortune screen. A new user signs up and opens it, and the Aries fortune shown
 * must match the backend's data for today through assertFortune. The test then records today's
 * mood and checks the week row and the backend's mood list. Last, it switches to Taurus and checks
 * one line of its fortune. backend() sets the account age through a system property before calling
 * Phone.backend().
 */
package com.zendelia.constellation.activities.fortune;

import static launcher.JobSteps.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.google.gson.JsonObject;
import com.zendelia.constellation.R;
import com.zendelia.constellation.view.dialog.ChoseMoodDialog;
import java.time.LocalDate;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: today's fortune from home: the server's fortune for the user's constellation, today's mood, another constellation. */
@RunWith(RobolectricTestRunner.class)
public class FortuneTest {
    @BeforeClass
    public static void backend() {
        System.setProperty("backend.accountAgeDays", "30"); // the whole week since Monday is the user's
        Phone.backend();
    }

    @Test
    public void fortuneOfTheUsersConstellationThenTodaysMoodThenAnotherConstellation() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP + ";tap:mFortuneImage");
        assertEquals(PullTodayFortuneActivity.class, phone.top().getClass());
        assertEquals("白羊座", phone.text("mConstellationName"));
        assertFortune(phone, data("fortune/constellation.end?constellation=ARIES&currentDate=" + LocalDate.now()));

        // getDayOfWeek is 1 on Monday and 7 on Sunday, so day is a 0-based index; on a Wednesday
        // day is 2 and three mood slots show.
        int day = LocalDate.now().getDayOfWeek().getValue() - 1; // the week's days from Monday
        assertEquals(day + 1, ((ViewGroup) phone.find("mThisWeekMoods")).getChildCount());
        phone.act("tap:mThisWeekMoods[" + day + "]");
        // The mood picker counts as open when a fragment tagged with the ChoseMoodDialog class
        // name exists.
        assertNotNull(((FragmentActivity) phone.top()).getSupportFragmentManager().findFragmentByTag(ChoseMoodDialog.class.getName()));
        phone.act("back").act("tap:mHappy");
        // After back and a tap on mHappy, the today-mood area must be hidden.
        assertEquals(View.GONE, phone.top().findViewById(R.id.mTodayMoodLay).getVisibility());
        JsonObject week = data("moods/week/list");
        // The backend's week list then holds exactly one mood, HAPPY.
        assertEquals(1, week.getAsJsonArray("userMoodsList").size());
        assertEquals("HAPPY", week.getAsJsonArray("userMoodsList").get(0).getAsJsonObject().get("moodType").getAsString());
        ImageView today = ((ViewGroup) phone.find("mThisWeekMoods[" + day + "]")).findViewById(R.id.mWeekImage);
        // The day's slot image must be built from the happy mood drawable.
        assertEquals(R.drawable.ic_week_mood_happy, shadowOf(today.getDrawable()).getCreatedFromResId());
        // a day that has its mood opens no mood picker a second time
        phone.act("tap:mThisWeekMoods[" + day + "]");
        assertNull(((FragmentActivity) phone.top()).getSupportFragmentManager().findFragmentByTag(ChoseMoodDialog.class.getName()));

        phone.act("tap:mConstellationName").act("tap:start2");
        // Tapping the name and then start2 switches the screen to 金牛座; its thingToDo is checked
        // against the TAURUS fortune.
        assertEquals("金牛座", phone.text("mConstellationName"));
        JsonObject taurus = data("fortune/constellation.end?constellation=TAURUS&currentDate=" + LocalDate.now());
        assertEquals("宜：" + taurus.get("thingToDo").getAsString(), phone.text("mTopFit"));
    }

    /**
     * Each row pairs a view prefix with a JSON field: mLove shows loveScore in mLoveText,
     * loveFortuneLabel in mLoveTag and loveFortuneDetail in mLoveDes.
     */
    static void assertFortune(Phone phone, JsonObject f) {
        assertEquals("宜：" + f.get("thingToDo").getAsString(), phone.text("mTopFit"));
        assertEquals("忌：" + f.get("thingNotToDo").getAsString(), phone.text("mTopFear"));
        String[][] rows = {{"mAll", "composite"}, {"mLove", "love"}, {"mCause", "career"}, {"mRiches", "wealth"}};
        for (String[] r : rows) {
            assertEquals(f.get(r[1] + "Score").getAsString(), phone.text(r[0] + "Text"));
            assertEquals(f.get(r[1] + "FortuneLabel").getAsString(), phone.text(r[0] + "Tag"));
            assertEquals(f.get(r[1] + "FortuneDetail").getAsString(), phone.text(r[0] + "Des"));
        }
    }
}
