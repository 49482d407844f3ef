/*
 * Fires the callback once the supplied time reaches runTime, returning true only on that firing
 * call and false before it.
 */
package com.zendelia.common.utils.timer

internal class OnceTask(
    private var runTime: Long,
    run: (curTime: Long) -> Unit,
    thread: RunThread = RunThread.UI_THREAD,
    runOnceNow: Boolean = false
) : Task(run, thread, runOnceNow) {
    override fun execute(curTime: Long): Boolean {
        if (curTime >= runTime) {
            callback()
            return true
        }
        return false
    }
}
