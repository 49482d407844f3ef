/*
 * Exercises ProgressProcessor's switching between a loading, an empty and a failure layer and a
 * content view. setUp builds the processor with a provider that returns three TextViews. It puts a
 * hidden content view and the processor's status view in one FrameLayout, attaches that container
 * and counts refresh taps. A view counts as shown only when it and every ancestor up to the
 * container are VISIBLE. Each test drives the processor with notifyLoadStatus and checks that
 * exactly one of the four views is shown.
 */
package com.zendelia.common.base.ui.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendelia.common.base.ui.StatusLayoutProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TextView loading = new TextView(context);
    private final TextView empty = new TextView(context);
    private final TextView failure = new TextView(context);
    private final View content = new View(context);
    private ProgressProcessor processor;
    private FrameLayout container;
    private int refreshes;

    @Before
    public void setUp() {
        processor = new ProgressProcessor(context, new StatusLayoutProvider() {
            public View loadEmptyLayout() { return empty; }
            public View loadFailureLayout() { return failure; }
            public View loadLoadingLayout() { return loading; }
            // The login layout is null, and no test here asks for it.
            public View loadLoginLayout() { return null; }
        });
        container = new FrameLayout(context);
        content.setTag("CONTENT");
        // Content starts hidden, so the first assertion can check that only the loading layer
        // shows before any status arrives.
        content.setVisibility(View.GONE);
        container.addView(content);
        container.addView(processor.getStatusView());
        processor.attachContainer(container);
        processor.setRefreshListener(v -> refreshes++);
    }

    /** Visible in the container: it and every parent up to the container are VISIBLE. */
    private boolean shown(View v) {
        // Climbs only through parents that are Views; a chain that ends before reaching the
        // container falls out of the loop and counts as not shown.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getVisibility() != View.VISIBLE) return false;
            if (c == container) return true;
        }
        return false;
    }

    private void assertShown(View expected) {
        for (View v : new View[]{loading, empty, failure, content}) {
            // Each of the four views must be shown exactly when it is the expected one, so two
            // visible layers fail just as no visible layer does.
            assertEquals(v == expected, shown(v));
        }
    }

    @Test
    public void startsOnLoadingThenShowsContent() {
        assertShown(loading);
        processor.notifyLoadStatus(ProgressProcessor.STATUS_FINISH);
        assertShown(content);
        // Finishing hides the whole status view, not just the loading layer inside it.
        assertEquals(View.GONE, processor.getStatusView().getVisibility());
    }

    @Test
    public void emptyAndFailureReplaceTheLoadingLayer() {
        processor.notifyLoadStatus(ProgressProcessor.STATUS_EMPTY);
        assertShown(empty);
        processor.notifyLoadStatus(ProgressProcessor.STATUS_FAILURE);
        assertShown(failure);

        // Tapping the failure layer shows loading again and asks for the data again.
        failure.performClick();
        assertShown(loading);
        assertEquals(1, refreshes);
    }

    @Test
    public void finishGoesThroughTheProgressListener() {
        // A one-element array lets the lambda count calls, since a captured local must be
        // effectively final.
        int[] calls = {0};
        processor.setProgressListener(() -> {
            calls[0]++;
            processor.hideStatusLayout();
            processor.showContentLayout();
        });
        // With a progress listener set, the listener hides the status layer and shows the content;
        // the assertions check that it ran once and that content ended up shown.
        processor.notifyLoadStatus(ProgressProcessor.STATUS_FINISH);
        assertEquals(1, calls[0]);
        assertShown(content);
    }
}
