package com.zendelia.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendelia.common.utils.mmkv.MMKVStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheToolTest {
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
    public void storesAndReadsBackEachType() {
        CacheTool cache = CacheTool.INSTANCE;
        cache.put("s", "text");
        cache.put("b", true);
        cache.put("i", 7);
        cache.put("l", 8L);
        cache.put("f", 1.5f);
        cache.put("d", 2.5);
        cache.put("bytes", new byte[]{1, 2});
        cache.put("set", new HashSet<>(Arrays.asList("a", "b")));
        Draft draft = new Draft();
        draft.content = "hello";
        draft.style = 3;
        cache.putGsonObject("draft", draft);

        assertEquals("text", cache.getString("s", ""));
        assertTrue(cache.getBoolean("b", false));
        assertEquals(7, cache.getInt("i", 0));
        assertEquals(8L, cache.getLong("l", 0));
        assertEquals(1.5f, cache.getFloat("f", 0f), 0f);
        assertEquals(2.5, cache.getDouble("d", 0.0), 0.0);
        assertArrayEquals(new byte[]{1, 2}, cache.getByteArray("bytes"));
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), cache.getStringSet("set", new HashSet<>()));
        Draft back = cache.getGsonObject("draft", Draft.class);
        assertEquals("hello", back.content);
        assertEquals(3, back.style);
        assertEquals(9, cache.allKeys().length);
    }

    @Test
    public void missingKeysGiveDefaultsAndRemoveForgets() {
        CacheTool cache = CacheTool.INSTANCE;
        assertEquals("none", cache.getString("absent", "none"));
        assertEquals(-1, cache.getInt("absent", -1));
        assertNull(cache.getGsonObject("absent", Draft.class));
        cache.put("k", "v");
        assertTrue(cache.contains("k"));
        cache.remove("k");
        assertFalse(cache.contains("k"));
        assertEquals("", cache.getString("k", ""));
    }
}
