/*
 * Exercises Flow, a chain of steps built by name. Each step has a predicate that decides whether
 * it runs, a Strategy, a thread and an action, and end adds a closing action. step(name) builds
 * actions that append to a shared log, and each test compares the log with the expected order
 * straight after start or executeNext. A flow can be looked up by name while it runs and is gone
 * from that lookup once it ends.
 */
package com.zendelia.common.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowTest {
    private final List<String> log = new ArrayList<>();

    /**
     * Builds an action that only records its name, so the log shows which steps ran and in what
     * order.
     */
    private Function1<Flow, Unit> step(String name) {
        return f -> {
            log.add(name);
            return Unit.INSTANCE;
        };
    }

    @Test
    public void skipsDisallowedStepsAndWaitsOnHandleNext() {
        Flow flow = Flow.Companion.build("waiting")
                .next(f -> true, Strategy.AUTO_NEXT, RunThread.UI_THREAD, "", step("first"))
                .next(f -> false, Strategy.AUTO_NEXT, RunThread.UI_THREAD, "", step("not allowed"))
                .next(f -> true, Strategy.HANDLE_NEXT, RunThread.UI_THREAD, "", step("ask"))
                .next(f -> true, Strategy.AUTO_NEXT, RunThread.UI_THREAD, "", step("after answer"))
                .end(step("end"));
        flow.start();
        // The false predicate skips 'not allowed'; HANDLE_NEXT runs 'ask' and then waits, so
        // 'after answer' and the end action have not run yet.
        assertEquals(Arrays.asList("first", "ask"), log);
        assertSame(flow, Flow.Companion.get("waiting"));

        // executeNext resumes after the waiting step: the remaining AUTO_NEXT step and then the
        // end action run.
        flow.executeNext();
        assertEquals(Arrays.asList("first", "ask", "after answer", "end"), log);
        assertNull("an ended flow leaves the registry", Flow.Companion.get("waiting"));
    }

    @Test
    public void autoSkipEndJumpsToEndWithSharedData() {
        Flow.Companion.build("skipping")
                .next(f -> true, Strategy.AUTO_NEXT, RunThread.UI_THREAD, "", f -> {
                    // FlowKt.set stores a value on the flow that later predicates and the end
                    // action read back with FlowKt.get.
                    FlowKt.set(f, "user", "guest");
                    return Unit.INSTANCE;
                })
                .next(f -> "guest".equals(FlowKt.get(f, "user")), Strategy.AUTO_SKIP_END, RunThread.UI_THREAD, "", step("guest only"))
                .next(f -> true, Strategy.AUTO_NEXT, RunThread.UI_THREAD, "", step("skipped"))
                .end(f -> {
                    log.add("end " + FlowKt.get(f, "user"));
                    return Unit.INSTANCE;
                })
                .start();
        // The first action writes no log entry. AUTO_SKIP_END runs 'guest only' and then jumps
        // straight to the end, so 'skipped' never runs and the end action still sees 'guest'.
        assertEquals(Arrays.asList("guest only", "end guest"), log);
    }

    @Test
    public void stoppedFlowRunsNoFurtherSteps() {
        Flow flow = Flow.Companion.build("stopped")
                .next(f -> true, Strategy.HANDLE_NEXT, RunThread.UI_THREAD, "", step("one"))
                .next(f -> true, Strategy.AUTO_NEXT, RunThread.UI_THREAD, "", step("two"));
        flow.start();
        // Stopping by name while the flow waits on HANDLE_NEXT makes the later executeNext run
        // nothing.
        Flow.Companion.stop("stopped");
        flow.executeNext();
        assertEquals(Arrays.asList("one"), log);
    }
}
