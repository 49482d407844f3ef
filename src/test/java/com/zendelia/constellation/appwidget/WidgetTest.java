/*
 * Drives a signed-up user through adding four home-screen widgets, then checks their drawn texts
 * against what the backend replacement answers for the same requests. Each widget goes through
 * add, which registers it on the simulated home screen and closes its configure screen. view and
 * text then read the widget's inflated RemoteViews through Robolectric's AppWidgetManager shadow.
 * The test then changes the large and small fortune widgets' settings, reads back what the app
 * cached, and finally taps widgets from the home screen to see which page each opens.
 */
package com.zendelia.constellation.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.common.utils.DateUtil;
import com.zendelia.constellation.R;
import com.zendelia.constellation.appwidget.copywrite.CopyWriteAppWidget;
import com.zendelia.constellation.appwidget.today.TodayFortuneAppWidget;
import com.zendelia.constellation.appwidget.todaymini.TodayFortuneMiniAppWidget;
import com.zendelia.constellation.appwidget.todaymini.WidgetConstellationSmallData;
import com.zendelia.constellation.appwidget.weekmood.WeekMoodAppWidget;
import com.google.gson.JsonObject;
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity;
import com.zendelia.constellation.activities.ucenter.HistoryMoodActivity;
import com.zendelia.common.utils.CacheTool;
import com.zendelia.constellation.appwidget.today.WidgetConstellationBigData;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: widgets added on the home screen after login; the keep-alive work draws the server's data into them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @BeforeClass
    public static void backend() {
        // Starts the backend replacement only when backend.url is still unset, so later test
        // classes in the same JVM reuse the same server.
        Phone.backend();
    }

    /** A widget added on the home screen, its configure prompt answered. */
    static int add(Phone phone, Class<? extends AppWidgetProvider> cls) throws Exception {
        // phone.widget registers the provider and, when its provider XML names a configure
        // activity, starts it with this widget id; the returned id is what the readers below use.
        int id = phone.widget(cls.getName());
        // Assumes every provider added has a configure screen with a finishConfig view: without
        // one, find returns null and tap throws IllegalStateException.
        phone.act("wait:2000").act("tap:finishConfig");
        return id;
    }

    static android.view.View view(Phone phone, int widget, int id) {
        // Reads the view Robolectric inflated for that widget id, so it reflects the latest
        // RemoteViews sent, including updates sent by provider name that HomeScreen forwards to
        // every id.
        return shadowOf(AppWidgetManager.getInstance(phone.app)).getViewFor(widget).findViewById(id);
    }

    static String text(Phone phone, int widget, int id) {
        // A null or non-TextView result fails here, so id must name a text view in that widget's
        // layout.
        return ((TextView) view(phone, widget, id)).getText().toString();
    }

    @Test
    public void fourWidgetsAddedShowTheServersScoresDoAndDontDailyTextAndWeekASettingRedrawsAndATapOpensTheirPage() throws Exception {
        // The data requests below use constellation=ARIES, matching the 白羊座 name the big widget is
        // expected to show for this user.
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());
        // The home screen's mood text is read before any widget is added, so the copy widget's
        // text can be compared with it.
        String soup = ((TextView) phone.find("mood")).getText().toString();
        // Once its configure screen finishes, the home activity is back on top, which the next
        // line checks.
        int big = add(phone, TodayFortuneAppWidget.class);
        assertEquals(MainActivity.class, phone.top().getClass());
        int mini = add(phone, TodayFortuneMiniAppWidget.class);
        int copy = add(phone, CopyWriteAppWidget.class);
        int week = add(phone, WeekMoodAppWidget.class);
        // The extra wait gives the app's update work time to draw the server's data into all four
        // widgets.
        phone.act("wait:2000");

        // JobSteps.data sends the app's own token, so the expected values come from the same
        // backend answer the widget received.
        JsonObject score = JobSteps.data("fortune/widget/score.end?dateType=DAY&constellation=ARIES");
        // The composite score is drawn after its label and a line break, e.g. a score of 85 reads
        // 综合, a line break, then 85.
        assertEquals("综合\n" + score.get("compositeScore").getAsInt(), text(phone, big, R.id.composite));
        assertEquals(score.get("loveScore").getAsString(), text(phone, big, R.id.love_score));
        assertEquals("白羊座", text(phone, big, R.id.constellation_name));
        JsonObject todo = JobSteps.data("fortune/widget/fitAndTaboo.end?dateType=DAY&constellation=ARIES");
        assertEquals(todo.get("thingToDo").getAsString(), text(phone, mini, R.id.constellation_text_do));
        assertEquals(todo.get("thingNotToDo").getAsString(), text(phone, mini, R.id.constellation_text_not_do));
        assertEquals(soup, text(phone, copy, R.id.widget_content_tv));
        // The week widget's first cell pairs the 今天 label with today's date formatted as MM.dd.
        assertEquals("今天|" + DateUtil.formatTimestamp(System.currentTimeMillis(), "MM.dd"), text(phone, week, R.id.mWeekDate0));

        // widget settings: a text colour picked for the scores widget is saved on leaving and the widget redrawn
        phone.act("tap:head").act("tap:appWidget");
        // and an album image as its background, half transparent
        File photo = new File(phone.app.getCacheDir(), "bg.png");
        // A blank 96×48 RGB PNG in the cache dir is enough for the album pick; only a readable
        // image file is needed.
        ImageIO.write(new BufferedImage(96, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Picks the third font colour and the first background style, answers two permission
        // prompts, picks the photo (pick also confirms a crop if the app asks for one) and slides
        // transparency to half.
        phone.acts("tap:mFortuneLargeLay;tap:fontColorList[2];tap:backgroundStyleList[0];grant;grant;pick:" + photo + ";slide:transparentSeekBar=50");
        assertEquals("50%", ((TextView) phone.find("transparent")).getText().toString());
        // The checks below come after back because leaving the settings screen is what saves the
        // choices and redraws the widget.
        phone.act("back");
        assertEquals(0xFFA09CFA, ((TextView) view(phone, big, R.id.love_score)).getCurrentTextColor());
        // The big widget's settings are cached as JSON under widget_constellation_big; reading
        // them back checks what was stored, not just what is drawn.
        WidgetConstellationBigData saved = CacheTool.INSTANCE.getGsonObject("widget_constellation_big", WidgetConstellationBigData.class);
        assertEquals(1, saved.getBackgroundStyle());
        assertTrue(new File(saved.getBackgroundImagePath()).exists());
        // The 50% setting is expected as the hex string 7f, that is 127 of 255.
        assertEquals("7f", saved.getBackgroundTrans());
        // the small one: the server's first background style, downloaded from the code's static host
        phone.acts("tap:mFortuneMiniLay;tap:backgroundStyleList[1];wait:1000;back");
        // The small widget's settings are cached under their own key; its background file comes
        // from the static host, which Phone.backend routes to the backend replacement through the
        // JVM's HTTP proxy properties.
        WidgetConstellationSmallData small = CacheTool.INSTANCE.getGsonObject("widget_constellation_small", WidgetConstellationSmallData.class);
        assertEquals(1, small.getBackgroundStyle());
        assertEquals("widget_small_1.png", new File(small.getBackgroundImagePath()).getName());
        // A non-empty file shows the download's body was written, not only the file created.
        assertTrue(new File(small.getBackgroundImagePath()).length() > 0);
        // Two backs leave the widget settings and the user centre, returning home.
        phone.act("back").act("back");
        assertEquals(MainActivity.class, phone.top().getClass());

        // on the home screen: the scores widget opens today's fortune, the week's moods the mood history
        phone.acts("home;tap:content;wait:2000");
        assertEquals(PullTodayFortuneActivity.class, phone.top().getClass());
        // After home sets the app in the background, find searches the widgets instead of the
        // activity, so mClose first returns home and mLayGo is then found among the widgets.
        phone.acts("tap:mClose;home;tap:mLayGo;wait:2000");
        assertEquals(HistoryMoodActivity.class, phone.top().getClass());
    }
}
