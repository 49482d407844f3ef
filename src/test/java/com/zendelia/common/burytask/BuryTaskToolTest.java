/*
 * Checks that BuryTaskTool turns tracking items into JSON objects and hands them in batches to the
 * sink given to init. init receives 3 as the batch size, 60000 as its second argument, and a sink
 * that puts each JSONArray on a blocking queue. The test polls that queue with a timeout, so it
 * waits for each batch without assuming which thread delivers it. It then checks each object's
 * code and its data fields.
 */
package com.zendelia.common.burytask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.zendelia.common.burytask.behavior.Behavior;
import com.zendelia.common.burytask.item.AdvertItem;
import com.zendelia.common.burytask.item.BuryItem;
import com.zendelia.common.burytask.item.ButtonItem;
import com.zendelia.common.burytask.item.PageItem;
import com.zendelia.common.burytask.item.PageStayItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuryTaskToolTest {

    @Test
    public void batchesItemsAsJsonAndHandsThemOn() throws Exception {
        // A batch may arrive on another thread, so batches go through a blocking queue rather than
        // a plain list.
        BlockingQueue<JSONArray> batches = new LinkedBlockingQueue<>();
        BuryTaskTool.Companion.init(3, 60_000L, batch -> {
            batches.add(batch);
            return Unit.INSTANCE;
        });

        // Nothing was uploaded before, so the first item goes out at once.
        BuryTaskTool.Companion.add(new PageItem("home"));
        // poll returns null after five seconds without a batch, and assertNotNull turns that into
        // a failure.
        JSONArray first = batches.poll(5, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals(1, first.length());
        JSONObject page = first.getJSONObject(0);
        assertEquals("page", page.getString("code"));
        assertEquals("home", page.getJSONObject("data").getString("page"));
        assertEquals("visit", page.getJSONObject("data").getString("behavior"));

        // Then a batch waits for uploadMax items; a bare BuryItem (the heartbeat) is dropped.
        BuryTaskTool.Companion.add(new BuryItem("", Behavior.VISIT), new ButtonItem("share", Behavior.CLICK).putExtra("from", "menu"));
        BuryTaskTool.Companion.add(new PageStayItem("home", 10_000L));
        BuryTaskTool.Companion.add(new AdvertItem(1L, 2L, "t", 3L, 4L, 5L, Behavior.LOAD));
        JSONArray second = batches.poll(5, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals(3, second.length());
        JSONObject button = second.getJSONObject(0).getJSONObject("data");
        assertEquals("share", button.getString("buttonCode"));
        // Values from putExtra appear under data.params.
        assertEquals("menu", button.getJSONObject("params").getString("from"));
        // The stay time of 10000 passes through unchanged as data.interval.
        assertEquals(10_000L, second.getJSONObject(1).getJSONObject("data").getLong("interval"));
        JSONObject advert = second.getJSONObject(2);
        assertEquals("adv", advert.getString("code"));
        // The fourth constructor argument, 3, comes back as locationId.
        assertEquals(3L, advert.getJSONObject("data").getLong("locationId"));
        // No extras were put on the advert, so its data has no params key at all.
        assertFalse(advert.getJSONObject("data").has("params"));
    }
}
