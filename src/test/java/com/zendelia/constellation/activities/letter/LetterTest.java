/*
 * Follows one letter through two accounts on the same phone. A new user writes it, hitting the
 * length minimum and the signature check on the way. A second user, logged in by QQ, receives it,
 * hugs it, replies and reports it. The writer, back in by WeChat, reads the reply, replies again
 * and deletes the letter. Screens are driven with Phone action strings, and backend state is
 * checked through call() with the current token. toolbarRight clicks the fourth child of the
 * title's parent.
 */
package com.zendelia.constellation.activities.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendelia.constellation.MainAdapter;
import com.zendelia.constellation.utils.AuthorityTool;
import java.text.SimpleDateFormat;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: a letter written, received by a second user (QQ) who hugs, replies, reports; the writer replies and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {
    static final String TEXT = "今天工作上遇到了很多麻烦的事情，老板总是临时加任务，同事之间也不太配合，我每天都加班到很晚，快撑不下去了。";
    static final String REPLY = "辛苦了，先照顾好自己，和老板谈谈任务的轻重缓急，别把所有事情都扛在自己身上，周末好好休息一下吧，明天会更好的。";
    /**
     * THANKS reuses TEXT without its first two characters, behind a thank-you, so it differs from
     * TEXT.
     */
    static final String THANKS = "谢谢你，" + TEXT.substring(2);
    static final String LOG_OUT = "tap:head;tap:setting;tap:aboutUs;tap:mLogOut;tap:确认;tap:bottomText";

    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    /** What the backend keeps for the signed-in user (the app's token). */
    static JsonObject call(String path) throws Exception {
        // pageNumber=1 is appended to every path, detail paths included; a code other than 0 fails
        // with the path and the whole answer.
        JsonObject o = JsonParser.parseString(JobSteps.post(path + "?pageNumber=1", AuthorityTool.INSTANCE.getToken())).getAsJsonObject();
        assertEquals(path + " " + o, 0, o.get("code").getAsInt());
        return o.getAsJsonObject("data");
    }

    /** The toolbar's right icon (send, more). */
    static void toolbarRight(Phone phone, String title) {
        ((ViewGroup) phone.find(title).getParent()).getChildAt(3).performClick();
        // The pause gives whatever the click opened time to appear.
        phone.settle(1500);
    }

    /** Swipes the home turntable (which ends its guide), then taps the letters. */
    static void letters(Phone phone) throws Exception {
        // The swipe's result goes straight to JobSteps.turntable, which opens the LETTER entry;
        // three seconds then let the letters screen load.
        JobSteps.turntable(phone.act("swipe:recyclerView=0,-300"), MainAdapter.LaucherFun.LETTER);
        phone.settle(3000);
    }

    @Test
    public void twoUsersExchangeLetters() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        letters(phone);
        assertEquals(LetterGuideActivity.class, phone.top().getClass());
        phone.acts("tap:okText;tap:writeText;tap:okText;type:contentEdit=太短了");
        // Three characters typed against the 50 required leaves 47.
        assertEquals("至少还需要输入47个字", phone.text("wordCountText"));
        toolbarRight(phone, "写信");
        assertTrue(phone.toast().startsWith("还不到50个字呢"));
        // A text that is too short gets only a toast; no dialog opens.
        assertNull(phone.dialog());
        phone.acts("type:contentEdit=" + TEXT + ";tap:letterPaperText;tap:paperRecyclerView[1]");
        toolbarRight(phone, "写信");
        phone.act("tap:sendText");
        assertTrue(phone.toast().startsWith("请先输入落款署名"));
        // After a signature and the first receiver-count entry, sending succeeds.
        phone.acts("tap:randomNameText;type:nameEdit=加班的猫;tap:receiverCountLayout[0];tap:sendText");
        assertEquals(LetterSendSuccessActivity.class, phone.top().getClass());

        // a second user: QQ on the same phone
        phone.acts("tap:button;back;back;" + LOG_OUT + ";tap:loginByQQ;tap:next;wait:3000;tap:next;tap:root[6];tap:submit");
        letters(phone);
        // The new account sees one new letter from 加班的猫, marked unread.
        assertEquals("收到1封新的来信", phone.text("dispatchText"));
        assertEquals("From：加班的猫", phone.text("senderText"));
        assertEquals(View.VISIBLE, phone.find("unreadDot").getVisibility());
        phone.acts("tap:recycler_view[0];tap:mEmbrace");
        assertEquals(TEXT, phone.text("letterEdit"));
        assertEquals(View.VISIBLE, phone.find("embraceImage").getVisibility());
        phone.act("tap:mReply");
        assertEquals("回信须知", phone.text("replyTitleText"));
        phone.acts("tap:okText;type:contentEdit=" + REPLY);
        toolbarRight(phone, "回信");
        phone.act("tap:button");
        assertEquals("历史回信", phone.text("titleText"));
        // After replying, the history view offers no further reply button.
        assertNull(phone.find("mReply"));
        toolbarRight(phone, "信");
        phone.acts("tap:举报;type:mContact=13800000000;tap:mSubmit");
        // A report with only a contact and no reason is refused with a toast.
        assertEquals("请描述您的举报理由", phone.toast());
        phone.acts("type:mContent=内容不当;tap:mSubmit");
        assertTrue(phone.toast().startsWith("谢谢举报"));
        JsonObject got = call("letter/received/page").getAsJsonArray("records").get(0).getAsJsonObject();
        // The backend marks the received letter as both read and reported.
        assertTrue(got.get("isRead").getAsBoolean() && got.get("isReport").getAsBoolean());
        phone.act("back");
        // Back on the list, the unread dot is gone.
        assertNull(phone.find("unreadDot"));

        // the writer again (WeChat): my letters
        phone.acts("back;" + LOG_OUT + ";tap:loginByWx;tap:head;tap:myMessage;tap:recycler_view[0]");
        assertEquals(MyLetterDetailActivity.class, phone.top().getClass());
        String done = phone.text("stopDispatchTimeText");
        // The dispatch text must end with the completion words and parse with this pattern to a
        // time no later than now.
        assertTrue(done, done.endsWith(" 分发完成") && new SimpleDateFormat("已于 yyyy-MM-dd HH:mm").parse(done).getTime() <= System.currentTimeMillis());
        assertTrue(((ViewGroup) phone.find("embraceLayout")).getChildAt(0) instanceof ImageView);
        phone.find("letterRecyclerView").scrollBy(0, 3000);
        assertEquals(REPLY, phone.text("letterReplyPreView"));
        // The reply is credited to the second user's generated name.
        assertEquals("From 星友00002", phone.text("letterReplyTime"));
        phone.acts("tap:letterRecyclerView[1];tap:mReply;type:contentEdit=" + THANKS);
        toolbarRight(phone, "回信");
        phone.act("tap:button");
        // The received letter's matchingId identifies the thread, and the writer's THANKS must be
        // its second reply.
        JsonObject thread = call("letter/reply/detail/" + got.get("matchingId").getAsLong());
        assertEquals(THANKS, thread.getAsJsonArray("letterReply").get(1).getAsJsonObject().get("content").getAsString());

        // The writer also gets no further reply button after replying.
        assertNull(phone.find("mReply"));

        // deletes the letter in "my letters"
        phone.acts("back;back;tap:deleteText;tap:确认");
        assertEquals("还没有写过信哦~", phone.text("emptyText"));
        // Both the empty-list text and the backend's empty page confirm the deletion.
        assertEquals(0, call("letter/page").getAsJsonArray("records").size());
    }
}
