/*
 * Checks that DeviceUUID derives its id from ANDROID_ID and returns the same id on every init,
 * even after CacheTool is cleared. initAndGetId starts syncInit with a callback that sets a flag,
 * then alternately sleeps and drains the main looper until the flag is set. That takes at most 100
 * rounds of 50 ms, about five seconds, before asserting. A second test round-trips an MD5 string
 * through StringCipher.
 */
package com.zendelia.common.utils.deviceuuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.zendelia.common.utils.CacheTool;
import com.zendelia.common.utils.mmkv.MMKVStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUUIDTest {

    private String initAndGetId(Application app) throws InterruptedException {
        // A one-element array lets the callback lambda set the flag.
        boolean[] done = {false};
        DeviceUUID.Companion.build().syncInit(app, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        // The OAID lookup runs on its own thread and posts back to the main looper.
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            // Idling the main looper runs the posted callback; the loop stops as soon as the flag
            // is set.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("init finished", done[0]);
        return DeviceUUID.getUUID();
    }

    @Test
    public void idComesFromAndroidIdAndIsTheSameOnEveryInit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKVStorage.Companion.initialize(app);
        CacheTool.INSTANCE.clear();
        // A fixed ANDROID_ID makes the expected id computable inside the test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");

        String first = initAndGetId(app);
        assertTrue(DeviceUUID.Companion.build().checkInitSuccess());
        assertEquals("not support", DeviceUUID.getOAID());
        // The expected id is the MD5 of the name-based UUID built from the ANDROID_ID bytes, which
        // must be 32 lowercase hex characters.
        String expected = Md5Utils.stringToMD5(UUID.nameUUIDFromBytes("a1b2c3d4e5f6".getBytes(StandardCharsets.UTF_8)).toString());
        assertEquals(expected, first);
        assertTrue(first.matches("[0-9a-f]{32}"));
        assertEquals("a second run keeps the cached id", first, initAndGetId(app));

        CacheTool.INSTANCE.clear();
        // Even with CacheTool cleared, init yields the same id, since the same ANDROID_ID leads to
        // the same MD5.
        assertEquals(first, initAndGetId(app));
    }

    @Test
    public void cipherRoundTripsTheSavedId() throws Exception {
        String id = Md5Utils.stringToMD5("x");
        // Encoding and decoding with the same key must give back the original string.
        assertEquals(id, StringCipher.decode(StringCipher.encode(id, "key"), "key"));
    }
}
