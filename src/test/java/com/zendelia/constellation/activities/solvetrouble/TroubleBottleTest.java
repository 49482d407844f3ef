/*
 * Drives the trouble-bottle feature against a backend whose daily write limit is set to 2. The
 * first trouble goes through the refusing ending (bad ending, disaccept, avoid, come on), and the
 * second through the accepting ending; a third write is then refused. `dragDown` moves the first
 * bottle one row. The month picker's counts, the refusal to add into another month, and the saved
 * 1-based positions are then checked. Through the list screen one trouble is deleted and the other
 * solved, and the solved record is deleted from the user centre. By the end both server lists are
 * empty. The helpers read views from the grid and list rows by position.
 */
package com.zendelia.constellation.activities.solvetrouble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.MainAdapter;
import com.zendelia.constellation.R;
import com.zendelia.constellation.utils.AuthorityTool;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: trouble bottles: guide, the write flow's two endings, the daily limit, the grid reordered and its months, the month list, solving, the solved list. */
@RunWith(RobolectricTestRunner.class)
public class TroubleBottleTest {
    @BeforeClass
    public static void backend() {
        // Set before `Phone.backend()`. A limit of 2 lets both writes below through, so the third
        // attempt is refused.
        System.setProperty("backend.troublesPerDay", "2");
        Phone.backend();
    }

    @Test
    public void twoTroublesWrittenMovedListedSolvedAndDeleted() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());

        JobSteps.turntable(phone, MainAdapter.LaucherFun.TROUBLE);
        // The long wait covers the delay before the guide screen opens.
        phone.act("wait:9000");
        assertEquals(AllaySorrowGuideActivity.class, phone.top().getClass());
        // Submitting with no trouble typed keeps the write screen open and shows the empty-input
        // toast.
        phone.act("tap:mContinue").act("tap:submit");
        assertEquals(WriteTroubleActivity.class, phone.top().getClass());
        assertEquals("你还没告诉我，你在烦恼什么呢", phone.toast());
        phone.act("type:trouble=考试没复习完").act("tap:submit");
        assertEquals(TroubleBadEndingActivity.class, phone.top().getClass());
        // This text becomes the worst result shown later in the record detail; refusing it leads
        // to the disaccept screen.
        phone.act("type:trouble=挂科重修").act("tap:disAccept");
        assertEquals(DisAcceptTroubleActivity.class, phone.top().getClass());
        // The text typed here is what the detail later shows as the thing to do.
        phone.act("tap:disAccept").act("type:trouble=每天复习两小时");
        assertEquals(AvoidTroubleActivity.class, phone.top().getClass());
        phone.tap("ok");
        phone.act("wait:1500");
        assertEquals(ComeOnTroubleActivity.class, phone.top().getClass());
        phone.act("tap:accept");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        // Formats today's date like the bottle labels; 7 March gives "03/07".
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd"));
        assertEquals(today, bottleDate(phone, 0));

        // The second trouble takes the accepting path: submit, type the worst result, accept, then
        // accept again.
        phone.act("tap:okText").act("tap:mWrite").act("type:trouble=和朋友吵架了").act("tap:submit");
        phone.act("type:trouble=不再联系").act("tap:accept");
        assertEquals(AcceptTroubleActivity.class, phone.top().getClass());
        phone.act("tap:accept");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        assertEquals(today, bottleDate(phone, 1));

        // A third write on the same day is refused by the daily limit, and the grid screen stays
        // open.
        phone.act("tap:mWrite");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        assertEquals("今天已经写过烦恼了，明天再来吧", phone.toast());

        // the first bottle dragged a row down, saved when the month changes
        dragDown(phone);
        // `other` is the previous month, or February when the current month is January (1 gives 2,
        // 7 gives 6), so it always differs from `cur` within the same year.
        int cur = LocalDate.now().getMonthValue(), other = cur == 1 ? 2 : cur - 1;
        phone.act("tap:mChangeMonth");
        // The current month holds both bottles and the other month holds none; `month` reads list
        // index m-1.
        assertEquals("2", month(phone, cur));
        assertEquals("0", month(phone, other));
        phone.act("tap:mMonthList[" + (other - 1) + "]");
        assertEquals(other + "月", phone.text("mChangeMonthText"));
        // The other month's first slot shows the add icon, and tapping it is refused with a toast
        // naming the current month.
        assertTrue(empty(phone, 0));
        phone.act("tap:mDataList[0]");
        assertEquals("只能添加" + cur + "月的烦恼哟~", phone.toast());
        phone.act("tap:mChangeMonth").act("tap:mMonthList[" + (cur - 1) + "]");
        // After the drag, the second bottle sits in slot 0, slot 1 is empty, and the first bottle
        // is in slot 3: one row down in a three-column grid.
        assertEquals(today, bottleDate(phone, 0));
        assertTrue(empty(phone, 1));
        assertEquals(today, bottleDate(phone, 3));
        // `ym` is the month-list query for this year and month, reused at the end to confirm the
        // month is empty.
        String ym = "trouble/list?year=" + LocalDate.now().getYear() + "&month=" + cur, token = AuthorityTool.INSTANCE.getToken();
        String list = JobSteps.post(ym, token);
        // The server stores 1-based positions: position 1 (slot 0) holds the second trouble, and
        // position 4 (slot 3) holds the first.
        assertTrue(list, list.matches(".*\"position\":1,.*\"content\":\"和朋友吵架了\".*\"position\":4,.*\"content\":\"考试没复习完\".*"));

        // the month as a list: the newest deleted, the other opened, solved through its dialog
        phone.act("tap:mChange");
        assertEquals(AllaySorrowListActivity.class, phone.top().getClass());
        // The list shows the newest trouble first.
        assertEquals("和朋友吵架了", text(phone, "recycler_view[0]", R.id.content));
        // `cancel` on the first row deletes it once the dialog is confirmed, leaving a single row.
        phone.act("tap:cancel").act("tap:确认");
        assertEquals(null, phone.find("recycler_view[1]"));
        assertEquals("考试没复习完", text(phone, "recycler_view[0]", R.id.content));
        phone.act("tap:recycler_view[0]");
        assertEquals(TroubleRecordDetailActivity.class, phone.top().getClass());
        assertEquals("考试没复习完", phone.text("questionTitleText"));
        assertEquals("挂科重修", phone.text("worstResultText"));
        assertEquals("每天复习两小时", phone.text("needDoThingText"));
        // Marks the record solved, types the plan and submits it; this opens the result screen.
        phone.act("tap:troubleSolvedText").act("type:programEdit=找老师答疑").act("tap:submitText");
        assertEquals(TroubleResultActivity.class, phone.top().getClass());
        assertEquals("没什么事比开心更重要啦！ \n如果有，那就是干饭！", phone.text("emptyText"));
        phone.act("tap:好的");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        // Back lands on the record detail, which now shows the answer and no longer offers the
        // solve button.
        phone.act("back");
        assertEquals("找老师答疑", phone.text("answerText"));
        assertEquals(null, phone.find("troubleSolvedText"));

        // the solved list from the user centre, its record deleted
        phone.acts("back;back;back;tap:head;tap:solvedTrouble");
        assertEquals(TroubleRecordListActivity.class, phone.top().getClass());
        assertEquals("考试没复习完", text(phone, "recycler_view[0]", R.id.troubleText));
        phone.act("tap:delete").act("tap:确认");
        assertEquals("你还没有烦恼哟~", phone.text("emptyText"));
        // Both the solved list and this month's list come back with an empty `records` array.
        assertTrue(JobSteps.post("trouble/user/solved?pageNumber=1&pageSize=10", token).contains("\"records\":[]"));
        assertTrue(JobSteps.post(ym, token).contains("\"records\":[]"));
    }

    /**
     * Finds the row or cell view by name and position, and reads the text of its child with the
     * given id.
     */
    static String text(Phone phone, String view, int id) {
        return ((TextView) phone.find(view).findViewById(id)).getText().toString();
    }

    /**
     * A slot counts as empty when its add icon is visible.
     */
    static boolean empty(Phone phone, int slot) {
        return phone.find("mDataList[" + slot + "]").findViewById(R.id.add_iv).getVisibility() == View.VISIBLE;
    }

    /**
     * Months are 1-based and the picker list is 0-based, so month m is read from index m-1.
     */
    static String month(Phone phone, int m) {
        return text(phone, "mMonthList[" + (m - 1) + "]", R.id.mNumber);
    }

    /** A long press on the first bottle, the finger slides down a row (and a bit) and lifts. */
    static void dragDown(Phone phone) {
        View rv = phone.find("mDataList");
        // One sixth of the width and half a cell height is the centre of the first cell in a
        // three-column grid.
        float x = rv.getWidth() / 6f, y = phone.find("mDataList[0]").getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still after the press lets the long press register before the finger moves.
        phone.settle(1000);
        for (int i = 1; i <= 12; i++) {
            // Steps 1–11 send moves (action 2) and step 12 lifts (action 1). Each step lowers y by
            // y/5, so the finger ends 2.4y lower, which is 1.2 rows. With a 100-pixel row it goes
            // from 50 to 170, inside the second row.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), i < 12 ? 2 : 1, x, y + y * i / 5, 0));
            phone.settle(200);
        }
    }

    /**
     * Reads the date label of the bottle in the given grid slot.
     */
    static String bottleDate(Phone phone, int slot) {
        return text(phone, "mDataList[" + slot + "]", R.id.bottle_time_tv);
    }
}
