/*
 * End-to-end check of the home screen. The launcher's Phone signs a new user up, and the expected
 * values come from the backend through JobSteps.data. The test checks the version label and the
 * update dialog, which downloads the file and hands it to the installer. It then checks the day's
 * text and that each turntable card opens its screen. Last, the avatar must open the user centre
 * and the fortune image must open today's fortune. backend() sets the latest version as a system
 * property before calling Phone.backend().
 */
package com.zendelia.constellation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity;
import com.zendelia.constellation.activities.letter.LetterGuideActivity;
import com.zendelia.constellation.activities.solvedoubt.TarotPuzzleActivity;
import com.zendelia.constellation.activities.solvetrouble.AllaySorrowGuideActivity;
import com.zendelia.constellation.activities.ucenter.UCenterActivity;
import com.zendelia.constellation.global.FilePath;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import launcher.JobSteps;
import launcher.Phone;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: home from the launcher: the day's text, the turntable's screens, avatar to the user centre, the handle to today's fortune. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void backend() {
        System.setProperty("backend.latestVersion", "1.3.0");
        Phone.backend();
    }

    @Test
    public void homeShowsTheDaysTextAndOpensEachFeature() throws Exception {
        Phone phone = new Phone(null).launch().acts(Phone.SIGN_UP);
        assertEquals(MainActivity.class, phone.top().getClass());
        // a newer version on the server: the update dialog downloads it and hands it to the installer (allowed on this phone)
        shadowOf(phone.app.getPackageManager()).setCanRequestPackageInstalls(true);
        // The expected version comes from the backend queried with the installed versionName; the
        // label shows it with a 'V' prefix.
        JsonObject version = JobSteps.data("app/version.end?appVersion=" + phone.app.getPackageManager().getPackageInfo(phone.app.getPackageName(), 0).versionName);
        assertEquals("V" + version.get("version").getAsString(), phone.text("versionText"));
        // Three seconds after tapping update, the download must be complete: the bar reads 100 and
        // the button shows the install label.
        phone.act("tap:updateText").act("wait:3000");
        assertEquals("立即安装", phone.text("progressValueText"));
        assertEquals(100, ((ProgressBar) phone.find("downloadProgressBar")).getProgress());
        File[] apk = new File(FilePath.INSTANCE.getDownloadPath()).listFiles();
        // The first file in the download folder must equal the bytes read straight from linkUrl.
        assertArrayEquals(new URL(version.get("linkUrl").getAsString()).openStream().readAllBytes(), Files.readAllBytes(apk[0].toPath()));
        // The last entry in phone.system must name the APK MIME type; on failure the message
        // prints every entry.
        assertTrue(phone.system.toString(), phone.system.get(phone.system.size() - 1).contains("application/vnd.android.package-archive"));
        phone.act("tap:closeIcon");
        JsonObject text = JobSteps.data("copywriter/load/single.end?copywriterPosition=HOME_PAGE_CHICKEN_SOUP");
        assertEquals(text.get("copywriter").getAsString(), phone.text("mood"));

        Class<?>[] screens = {TarotPuzzleActivity.class, AllaySorrowGuideActivity.class, LetterGuideActivity.class};
        RecyclerView turntable = (RecyclerView) phone.find("recyclerView");
        // The first three cards are in view; each one is clicked, its screen checked, and then
        // left with back.
        for (int i = 0; i < screens.length; i++) {
            turntable.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mRoot).performClick();
            assertEquals(screens[i], phone.settle(1500).top().getClass());
            phone.act("back");
        }
        // The fourth card starts off screen, so the list scrolls 20 pixels at a time, at most 40
        // times (800 pixels), until its holder exists.
        for (int i = 0; i < 40 && turntable.findViewHolderForAdapterPosition(3) == null; i++) turntable.scrollBy(0, 20);
        phone.settle(1500);
        turntable.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.mRoot).performClick();
        phone.settle(3000);
        // The fourth card is checked by the comeOn view appearing, then closed.
        assertNotNull(phone.find("comeOn"));
        phone.act("tap:close");

        phone.act("tap:head");
        assertEquals(UCenterActivity.class, phone.top().getClass());
        // Back returns home, where the fortune image opens today's fortune.
        phone.act("back").act("tap:mFortuneImage");
        assertEquals(PullTodayFortuneActivity.class, phone.top().getClass());
    }
}
