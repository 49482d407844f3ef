package com.zendelia.constellation.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.widget.RemoteViews;
import android.widget.TextView;
import com.zendelia.constellation.MainActivity;
import com.zendelia.constellation.R;
import com.zendelia.constellation.appwidget.copywrite.CopyWriteAppWidget;
import com.zendelia.constellation.appwidget.today.TodayFortuneAppWidget;
import com.zendelia.constellation.appwidget.todaymini.TodayFortuneMiniAppWidget;
import com.zendelia.constellation.appwidget.weekmood.WeekMoodAppWidget;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity;
import com.zendelia.constellation.activities.ucenter.HistoryMoodActivity;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J15: widgets added on the home screen after login; the keep-alive work draws the server's data into them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {
    /** The home screen redraws every widget of a provider updated by its component name. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    static final String NS = "http://schemas.android.com/apk/res/android";

    @BeforeClass
    public static void backend() {
        Phone.backend();
    }

    /** The home screen's part: binds a widget with its manifest info, opens its configure prompt, answers it. */
    static int add(Phone phone, Class<? extends AppWidgetProvider> cls) throws Exception {
        ComponentName c = new ComponentName(phone.app, cls);
        XmlResourceParser p = phone.app.getResources().getXml(phone.app.getPackageManager()
                .getReceiverInfo(c, android.content.pm.PackageManager.GET_META_DATA).metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (p.next() != org.xmlpull.v1.XmlPullParser.START_TAG) { }
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = c;
        info.initialLayout = p.getAttributeResourceValue(NS, "initialLayout", 0);
        info.configure = new ComponentName(phone.app, p.getAttributeValue(NS, "configure"));
        int id = shadowOf(AppWidgetManager.getInstance(phone.app)).createWidget(cls, info.initialLayout);
        shadowOf(AppWidgetManager.getInstance(phone.app)).putWidgetInfo(id, info);
        phone.app.startActivity(new Intent().setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.act("wait:2000").act("tap:finishConfig");
        return id;
    }

    static android.view.View view(Phone phone, int widget, int id) {
        return shadowOf(AppWidgetManager.getInstance(phone.app)).getViewFor(widget).findViewById(id);
    }

    static String text(Phone phone, int widget, int id) {
        return ((TextView) view(phone, widget, id)).getText().toString();
    }

    static JsonObject get(String api) throws Exception {
        String body = new String(new URL(System.getProperty("backend.url") + "constellation-jyxq/" + api).openStream().readAllBytes(), "UTF-8");
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void fourWidgetsAddedShowTheServersScoresDoAndDontDailyTextAndWeekASettingRedrawsAndATapOpensTheirPage() throws Exception {
        Phone phone = new Phone(null).launch();
        for (String a : "tap:agree;tap:bottomText;tap:loginByWx;tap:next;wait:3000;tap:next;tap:root[4];tap:submit".split(";")) phone.act(a);
        assertEquals(MainActivity.class, phone.top().getClass());
        String soup = ((TextView) phone.find("mood")).getText().toString();
        int big = add(phone, TodayFortuneAppWidget.class);
        assertEquals(MainActivity.class, phone.top().getClass());
        int mini = add(phone, TodayFortuneMiniAppWidget.class);
        int copy = add(phone, CopyWriteAppWidget.class);
        int week = add(phone, WeekMoodAppWidget.class);
        phone.act("wait:2000");

        JsonObject score = get("fortune/widget/score.end?dateType=DAY&constellation=ARIES");
        assertEquals("综合\n" + score.get("compositeScore").getAsInt(), text(phone, big, R.id.composite));
        assertEquals(score.get("loveScore").getAsString(), text(phone, big, R.id.love_score));
        assertEquals("白羊座", text(phone, big, R.id.constellation_name));
        JsonObject todo = get("fortune/widget/fitAndTaboo.end?dateType=DAY&constellation=ARIES");
        assertEquals(todo.get("thingToDo").getAsString(), text(phone, mini, R.id.constellation_text_do));
        assertEquals(todo.get("thingNotToDo").getAsString(), text(phone, mini, R.id.constellation_text_not_do));
        assertEquals(soup, text(phone, copy, R.id.widget_content_tv));
        assertEquals("今天|" + new SimpleDateFormat("MM.dd").format(new Date()), text(phone, week, R.id.mWeekDate0));

        // widget settings: a text colour picked for the scores widget is saved on leaving and the widget redrawn
        phone.act("tap:head").act("tap:appWidget");
        phone.act("tap:mFortuneLargeLay").act("tap:fontColorList[2]").act("back");
        assertEquals(0xFFA09CFA, ((TextView) view(phone, big, R.id.love_score)).getCurrentTextColor());
        phone.act("back").act("back");
        assertEquals(MainActivity.class, phone.top().getClass());

        view(phone, big, R.id.content).performClick();
        phone.act("wait:2000");
        assertEquals(PullTodayFortuneActivity.class, phone.top().getClass());
        phone.act("tap:mClose");
        view(phone, week, R.id.mLayGo).performClick();
        phone.act("wait:2000");
        assertEquals(HistoryMoodActivity.class, phone.top().getClass());
    }
}
