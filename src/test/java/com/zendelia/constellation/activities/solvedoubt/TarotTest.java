/*
 * Drives the tarot feature end to end against the backend started once for the class. The test
 * signs up, opens tarot from the home turntable, and checks that drawing with nothing chosen is
 * refused. It draws twice (love, then career) through `draw`, which always ends on the reading
 * screen. It then checks the barrage, the history list both on screen and from the server's
 * history endpoint using the session token, opens one record and deletes it. The steps must run in
 * this order: each later step starts from the screen the earlier one left open.
 */
package com.zendelia.constellation.activities.solvedoubt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.MainAdapter;
import com.zendelia.constellation.R;
import com.zendelia.constellation.utils.AuthorityTool;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: tarot from the home turntable: a question typed (empty refused), three cards drawn, the reading, the history list. */
@RunWith(RobolectricTestRunner.class)
public class TarotTest {
    @BeforeClass
    public static void backend() {
        // Runs once before the test method, so the account signed up in the test and the later
        // `JobSteps.post` queries all use this one backend.
        Phone.backend();
    }

    @Test
    public void twoQuestionsAreDrawnReadListedInTheHistoryAndOneDeleted() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());

        JobSteps.turntable(phone, MainAdapter.LaucherFun.TAROT);
        // Taps draw with no category and no question; the screen must stay on the puzzle page and
        // show the refusal toast.
        phone.act("wait:1500").act("tap:okText").act("tap:mInput").act("tap:mDrawCards");
        assertEquals(TarotPuzzleActivity.class, phone.top().getClass());
        assertEquals("困惑还未选择或填写完呢", phone.toast());
        draw(phone, "mLove", "他还会回来吗");
        assertEquals("爱情", phone.text("categoryText"));

        // Going back from the first reading reaches a screen where tapping `mInput` opens the
        // question form again for the second draw.
        phone.act("back").act("tap:mInput");
        draw(phone, "mCareer", "能换到新工作吗");
        assertEquals("事业", phone.text("categoryText"));

        // the tarot home again: its barrage shows the questions asked on the server
        phone.act("back").act("back");
        JobSteps.turntable(phone, MainAdapter.LaucherFun.TAROT);
        phone.act("wait:1500");
        // The barrage shows one question at a time, so either question may be showing; the
        // alternation accepts both.
        assertTrue(phone.text("mShowText").matches("他还会回来吗|能换到新工作吗"));
        phone.act("back").act("tap:head").act("tap:tarotHis");
        assertEquals(TarotRecordListActivity.class, phone.top().getClass());
        // The first row is the career question, which was asked last, so the list is newest first.
        assertEquals("能换到新工作吗", phone.text("tvTitle"));
        String history = JobSteps.post("tarot/user/history?page=1&size=10", AuthorityTool.INSTANCE.getToken());
        // CAREER must come before LOVE in the server's JSON, matching the list order; the body is
        // the failure message.
        assertTrue(history, history.matches(".*\"category\":\"CAREER\",\"content\":\"能换到新工作吗\".*\"category\":\"LOVE\",\"content\":\"他还会回来吗\".*"));

        // a record opened from the list, then deleted there (the dialog's "确认")
        phone.act("tap:tvTitle");
        assertEquals(TarotRecordDetailActivity.class, phone.top().getClass());
        assertEquals("能换到新工作吗", phone.text("questionText"));
        // Back returns from the detail to the list, and the first row's delete is confirmed; the
        // love question then moves up to the first row.
        phone.act("back").act("tap:tvDelete").act("tap:确认");
        assertEquals("他还会回来吗", phone.text("tvTitle"));
        history = JobSteps.post("tarot/user/history?page=1&size=10", AuthorityTool.INSTANCE.getToken());
        assertFalse(history, history.contains("能换到新工作吗"));
    }

    /** Picks the category, types the question, then draws three cards; ends on the reading. */
    static void draw(Phone phone, String category, String question) throws Exception {
        // Category, question, then draw; the wait gives the card-picking screen time to open.
        phone.act("tap:" + category).act("type:mInputText=" + question).act("tap:mDrawCards").act("wait:3000");
        assertEquals(TarotWithdrawActivity.class, phone.top().getClass());
        // Each loop picks the card at adapter position 2 and confirms it; the third confirmation
        // opens the reading.
        for (int i = 0; i < 3; i++) phone.act("tap:tarotRecyclerView[2]").act("tap:confirmText");
        assertEquals(TarotRecordDetailActivity.class, phone.top().getClass());
        assertEquals(question, phone.text("questionText"));
        // The reading shows exactly three card views, and each card's name text must be non-empty.
        ViewGroup cards = (ViewGroup) phone.find("tarotLayout");
        assertEquals(3, cards.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertFalse(((TextView) cards.getChildAt(i).findViewById(R.id.tarotNameText)).getText().toString().isEmpty());
        }
    }


}
