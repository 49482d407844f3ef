package com.zendelia.constellation.activities.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendelia.constellation.utils.AuthorityTool;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J11: letter guide and home, write a letter (too short refused), sent list, another user receives, hugs and replies. */
@RunWith(RobolectricTestRunner.class)
public class LetterTest {
    static final String TEXT = "今天工作上遇到了很多麻烦的事情，老板总是临时加任务，同事之间也不太配合，我每天都加班到很晚，快撑不下去了。";
    static final String REPLY = "辛苦了，先照顾好自己，和老板谈谈任务的轻重缓急。";

    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    /** Another device: form POST, the answer's data. */
    static JsonObject call(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        JsonObject o = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(path + " " + o, 0, o.get("code").getAsInt());
        return o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
    }

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The toolbar's right icon (the send arrow) beside the title. */
    static void send(Phone phone, String title) {
        ((ViewGroup) phone.find(title).getParent()).getChildAt(3).performClick();
        phone.settle(1500);
    }

    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) v.findViewById(v.getResources().getIdentifier("tvToast", "id", v.getContext().getPackageName()))).getText().toString();
    }

    @Test
    public void writeTooShortThenSendAnotherUserRepliesAndTheWriterSeesIt() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit".split(";")) phone.act(a);
        phone.act("tap:recyclerView[2][0]");
        assertEquals(LetterGuideActivity.class, phone.top().getClass());
        phone.act("tap:okText");
        assertEquals(LetterHomeActivity.class, phone.top().getClass());
        phone.act("tap:writeText").act("tap:okText");
        assertEquals(WriteLetterActivity.class, phone.top().getClass());

        phone.act("type:contentEdit=太短了");
        assertEquals("至少还需要输入47个字", text(phone, "wordCountText"));
        send(phone, "写信");
        assertTrue(toast().startsWith("还不到50个字呢"));
        assertNull(phone.dialog());

        phone.act("type:contentEdit=" + TEXT).act("tap:letterPaperText").act("tap:paperRecyclerView[1]");
        send(phone, "写信");
        phone.act("tap:sendText");
        assertTrue(toast().startsWith("请先输入落款署名"));
        phone.act("tap:randomNameText").act("type:nameEdit=加班的猫").act("tap:receiverCountLayout[0]").act("tap:sendText");
        assertEquals(LetterSendSuccessActivity.class, phone.top().getClass());
        phone.act("tap:button").act("back").act("back").act("tap:head").act("tap:myMessage");
        assertEquals(MyLetterActivity.class, phone.top().getClass());
        assertEquals("From：加班的猫", text(phone, "senderText"));
        assertEquals(TEXT, text(phone, "contentText"));
        phone.act("back").act("back");

        // the second user, on another device over plain HTTP: receives the letter, reads it, hugs and replies
        String other = call("user/login/weChat.end", null, "weChatAuthorizedCode=second-phone&androidId=b2").get("token").getAsString();
        assertEquals(1, call("letter/distribute", other, "").get("distributedNumber").getAsInt());
        JsonObject got = call("letter/received/page", other, "pageNumber=1").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(TEXT, got.get("content").getAsString());
        assertEquals("加班的猫", got.get("signature").getAsString());
        long matching = got.get("matchingId").getAsLong();
        call("letter/received/read/" + matching, other, "");
        call("letter/embrace/" + matching, other, "");
        call("letter/reply", other, "matchingId=" + matching + "&content=" + URLEncoder.encode(REPLY, "UTF-8") + "&style=LETTER_PAPER_GREEN");

        phone.act("tap:recyclerView[2][0]");
        assertEquals(LetterHomeActivity.class, phone.top().getClass());
        assertEquals(View.VISIBLE, phone.find("repliedDot").getVisibility());
        phone.act("tap:repliedTab");
        assertEquals("From：星友00002", text(phone, "senderText"));
        assertEquals(REPLY, text(phone, "contentText"));
        phone.act("tap:recycler_view[0]");
        assertEquals(LetterDetailActivity.class, phone.top().getClass());
        assertEquals(REPLY, text(phone, "letterEdit"));
        JsonObject mine = call("letter/detail/" + got.get("id").getAsLong(), AuthorityTool.INSTANCE.getToken(), "");
        assertEquals(1, mine.getAsJsonArray("embraceHeadImg").size());

        phone.act("tap:mReply").act("tap:okText").act("type:contentEdit=" + TEXT.replace("今天", "谢谢你，"));
        send(phone, "回信");
        assertEquals(LetterSendSuccessActivity.class, phone.top().getClass());
        JsonObject back = call("letter/reply/page", other, "pageNumber=1").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(TEXT.replace("今天", "谢谢你，"), back.get("content").getAsString());
    }
}
