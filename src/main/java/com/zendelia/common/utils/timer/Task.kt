/*
 * Base for jobs polled by the shared one-second timer: execute returning true unregisters the
 * task, callback passes a running count to run, and a lifecycle owner's destroy event removes the
 * task.
 */
package com.zendelia.common.utils.timer

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

abstract class Task(
    var run: (curTime: Long) -> Unit,
    var thread: RunThread = RunThread.UI_THREAD,
    var runOnceNow: Boolean = false
) : LifecycleObserver {

    var times = 0L

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onActivityDestroy() {
        TimerTaskUtil.instance().remove(this)
    }

    fun attachToLifecycle(owner: LifecycleOwner): Task {
        // Observers are added on the main thread; from other threads the registration is posted to
        // the front of its queue, so it may take effect after this returns.
        if (Looper.getMainLooper().thread.id == Thread.currentThread().id) {
            owner.lifecycle.addObserver(this)
        } else {
            TimerTaskUtil.instance().getHandler().postAtFrontOfQueue {
                owner.lifecycle.addObserver(this)
            }
        }
        return this
    }


    abstract fun execute(curTime: Long): Boolean

    fun callback() {
        // Counting starts at 1, while an immediate run from put passes 0.
        val time = ++times
        if (RunThread.UI_THREAD == thread) {
            TimerTaskUtil.instance().getHandler().postAtFrontOfQueue { run(time) }
        } else {
            run(time)
        }
    }

}
