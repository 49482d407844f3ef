/*
 * Drives PeriodIntervalTask and PeriodFixedTask by calling execute with chosen times instead of
 * waiting, and records each value the callback receives in runs. execute returns true once a task
 * has finished. at builds local times on days of one month whose day 1 is a Monday. fixed wraps a
 * PeriodFixedTaskUnit of a type, hour-minute pairs and numbers.
 */
package com.zendelia.common.utils.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerTaskTest {
    private final List<Long> runs = new ArrayList<>();

    private static long at(int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so two times differ only by the fields
        // set next.
        c.clear();
        c.set(2024, Calendar.JANUARY, day, hour, minute, second); // 2024-01-01 is a Monday
        return c.getTimeInMillis();
    }

    @SuppressWarnings("unchecked")
    private PeriodFixedTask fixed(PeriodFixedTask.PeriodFixedTaskType type, Pair[] hourMinutes, Integer... number) {
        return new PeriodFixedTask(new PeriodFixedTask.PeriodFixedTaskUnit(type, hourMinutes, number),
                RunThread.CHILD_THREAD, false, t -> {
            runs.add(t);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void intervalTaskRunsEveryIntervalUntilItsCount() {
        // Only three of the four calls from 1000 onward run; with 500 between runs those are 1000,
        // 1500 and 2000, and the third run ends the task.
        PeriodIntervalTask task = new PeriodIntervalTask(1000L, 500L, RunThread.CHILD_THREAD, 3L, false, t -> {
            runs.add(t);
            return Unit.INSTANCE;
        });
        // 999 is before the first time, so nothing runs yet.
        assertFalse(task.execute(999L));
        assertTrue(runs.isEmpty());
        assertFalse(task.execute(1000L));
        assertFalse(task.execute(1400L));
        assertFalse(task.execute(1500L));
        assertTrue("done after the third run", task.execute(2000L));
        assertEquals("the callback gets the run count", Arrays.asList(1L, 2L, 3L), runs);
    }

    @Test
    public void dailyTaskRunsOncePerListedMinute() {
        // Runs at 8:30:00 on day 1 and at 8:30:05 on day 2; 8:29:59 and 8:31 fall outside the
        // minute, and 8:30:40 is a second call in the same minute, so the count is 2.
        PeriodFixedTask task = fixed(PeriodFixedTask.PeriodFixedTaskType.DAY, new Pair[]{new Pair<>(8, 30)});
        task.execute(at(1, 8, 29, 59));
        task.execute(at(1, 8, 30, 0));
        task.execute(at(1, 8, 30, 40));
        task.execute(at(1, 8, 31, 0));
        assertFalse("a fixed task never finishes", task.execute(at(2, 8, 30, 5)));
        assertEquals(2, runs.size());
    }

    @Test
    public void hourlyAndWeeklyTasksFollowTheirNumbers() {
        // Hour 9 with no pairs: 9:05 runs, 9:50 is the same hour, 10:00 is another hour, and 9:00
        // on day 2 runs, which gives 2.
        PeriodFixedTask hourly = fixed(PeriodFixedTask.PeriodFixedTaskType.HOUR, new Pair[0], 9);
        hourly.execute(at(1, 9, 5, 0));
        hourly.execute(at(1, 9, 50, 0));
        hourly.execute(at(1, 10, 0, 0));
        hourly.execute(at(2, 9, 0, 0));
        assertEquals("once in each 9 o'clock hour", 2, runs.size());

        runs.clear();
        // Number 1 at 20:00 matches the two Mondays and not the Tuesday.
        PeriodFixedTask weekly = fixed(PeriodFixedTask.PeriodFixedTaskType.WEEK, new Pair[]{new Pair<>(20, 0)}, 1);
        weekly.execute(at(1, 20, 0, 0)); // Monday
        weekly.execute(at(2, 20, 0, 0)); // Tuesday
        weekly.execute(at(8, 20, 0, 0)); // next Monday
        assertEquals(2, runs.size());
    }
}
