/*
 * Fires a callback on the first call at or after startTime, and again each time another interval
 * has passed.
 */
package com.zendelia.common.utils.timer

/**
 * @param startTime 开始执行时间
 * @param interval 间隔
 * @param runTimes 执行次数，小于等于0一直执行
 */
internal class PeriodIntervalTask(
    private var startTime: Long,
    private var interval: Long,
    thread: RunThread = RunThread.UI_THREAD,
    private var runTimes: Long = 0,
    runOnceNow: Boolean = false,
    run: (curTime: Long) -> Unit
) : Task(run, thread, runOnceNow) {
    private var lastExecuteTime = 0L
    override fun execute(curTime: Long): Boolean {
        if (curTime >= startTime) {
            if (lastExecuteTime == 0L) {
                lastExecuteTime = curTime
                callback()
            }
            if (curTime >= lastExecuteTime + interval) {
                // Advancing by interval rather than jumping to curTime keeps firings aligned to
                // the first one: with a first firing at 1000 and an interval of 500, a call at
                // 1600 sets 1500 and fires.
                lastExecuteTime += interval
                callback()
            }
        }
        // A runTimes of 0 or less is never in 1..times, so the result stays false.
        return runTimes in 1..times
    }
}
