/*
 * Checks CacheTool, a singleton kept in MMKVStorage. An object stored with putGsonObject must come
 * back with its fields through getGsonObject, and missing keys must give null or the default that
 * was passed. setUp initializes storage with the Robolectric application and clears the cache
 * before each test, so keys from earlier tests cannot leak in.
 */
package com.zendelia.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zendelia.common.utils.mmkv.MMKVStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheToolTest {
    /**
     * A plain data holder with package-private fields, used as the stored object.
     */
    public static class Draft {
        String content;
        int style;
    }

    @Before
    public void setUp() {
        MMKVStorage.Companion.initialize(RuntimeEnvironment.getApplication());
        CacheTool.INSTANCE.clear();
    }

    @Test
    public void objectsAreKeptAsJsonAndMissingKeysGiveTheDefaults() {
        CacheTool cache = CacheTool.INSTANCE;
        Draft draft = new Draft();
        draft.content = "hello";
        draft.style = 3;
        cache.putGsonObject("draft", draft);
        Draft back = cache.getGsonObject("draft", Draft.class);
        assertEquals("hello", back.content);
        assertEquals(3, back.style);

        // A missing key gives null for objects and the passed default for strings.
        assertNull(cache.getGsonObject("absent", Draft.class));
        assertEquals("none", cache.getString("absent", "none"));
        HashSet<String> none = new HashSet<>();
        // assertSame shows that the very default set is returned, not a copy of it.
        assertSame(none, cache.getStringSet("absent", none));
    }
}
