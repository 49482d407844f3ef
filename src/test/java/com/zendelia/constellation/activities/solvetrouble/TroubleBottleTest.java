package com.zendelia.constellation.activities.solvetrouble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;
import com.zendelia.common.utils.commonutils.BaseContentProvider;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.MainAdapter;
import com.zendelia.constellation.R;
import com.zendelia.constellation.utils.AuthorityTool;
import com.zendelia.constellation.view.dialog.DevelopDialogTest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: trouble bottles from the home turntable: guide, the write flow's two endings, bottles in the month grid, the daily limit. */
@RunWith(RobolectricTestRunner.class)
public class TroubleBottleTest {
    @BeforeClass
    public static void backend() {
        System.setProperty("backend.troublesPerDay", "2");
        Phone.backend();
    }

    @Test
    public void guideThenTwoTroublesEndInTheMonthGridAndAThirdIsRefusedToday() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit".split(";")) phone.act(a);
        assertEquals(MainActivity.class, phone.top().getClass());

        DevelopDialogTest.turntable(phone, MainAdapter.LaucherFun.TROUBLE);
        phone.act("wait:9000");
        assertEquals(AllaySorrowGuideActivity.class, phone.top().getClass());
        phone.act("tap:mContinue").act("tap:submit");
        assertEquals(WriteTroubleActivity.class, phone.top().getClass());
        assertEquals("你还没告诉我，你在烦恼什么呢", toast());
        phone.act("type:trouble=考试没复习完").act("tap:submit");
        assertEquals(TroubleBadEndingActivity.class, phone.top().getClass());
        phone.act("type:trouble=挂科重修").act("tap:disAccept");
        assertEquals(DisAcceptTroubleActivity.class, phone.top().getClass());
        phone.act("tap:disAccept").act("type:trouble=每天复习两小时");
        assertEquals(AvoidTroubleActivity.class, phone.top().getClass());
        phone.tap("ok");
        phone.act("wait:1500");
        assertEquals(ComeOnTroubleActivity.class, phone.top().getClass());
        phone.act("tap:accept");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd"));
        assertEquals(today, bottleDate(phone, 0));

        phone.act("tap:okText").act("tap:mWrite").act("type:trouble=和朋友吵架了").act("tap:submit");
        phone.act("type:trouble=不再联系").act("tap:accept");
        assertEquals(AcceptTroubleActivity.class, phone.top().getClass());
        phone.act("tap:accept");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        assertEquals(today, bottleDate(phone, 1));

        phone.act("tap:mWrite");
        assertEquals(AllaySorrowActivity.class, phone.top().getClass());
        assertEquals("今天已经写过烦恼了，明天再来吧", toast());

        LocalDate d = LocalDate.now();
        String list = DevelopDialogTest.post("trouble/list?year=" + d.getYear() + "&month=" + d.getMonthValue(), AuthorityTool.INSTANCE.getToken());
        assertTrue(list, list.matches(".*\"position\":1,\"troubleStatus\":\"THINGS_TO_AVOID_HAS_BEEN_ACCEPTED\".*\"content\":\"考试没复习完\".*"
                + "\"thingToAvoid\":\"每天复习两小时\".*\"worstResult\":\"挂科重修\".*"
                + "\"position\":2,.*\"content\":\"和朋友吵架了\".*\"isAcceptable\":true.*\"worstResult\":\"不再联系\".*"));
    }

    static String bottleDate(Phone phone, int slot) {
        return ((TextView) ((android.view.ViewGroup) phone.find("mDataList")).getChildAt(slot).findViewById(R.id.bottle_time_tv)).getText().toString();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.tvToast);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
