/*
 * Keeps a process-wide task set and a clock ticked once a second on a background Timer thread:
 * each tick advances the clock, pulls it up to wall time if it lags, then offers it to every
 * task's execute. Main-thread work goes through one shared handler.
 */
package com.zendelia.common.utils.timer

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArraySet

class TimerTaskUtil private constructor() {


    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write, so execute iterates a snapshot and may remove tasks mid-loop; adding an equal
     * task twice keeps one.
     */
    private var tasks = CopyOnWriteArraySet<Task>()
    private var currentTime = System.currentTimeMillis()

    companion object {

        private var timerTaskUtil: TimerTaskUtil? = null

        @Synchronized
        fun instance(): TimerTaskUtil {
            if (timerTaskUtil == null) {
                timerTaskUtil = TimerTaskUtil()
            }
            return timerTaskUtil!!
        }

        fun get24PairHours(): Array<Pair<Int, Int>> = Array(24) { Pair(it, 0) }
        fun get24IntHours(): Array<Int> = Array(24) { it }
    }

    init {
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // Clock 10000 becomes 11000; rectifyTime keeps that if wall time is 10400, or
                // replaces it with 12300 if wall time reads 12300, so it never trails the system
                // clock.
                currentTime += 1000
                rectifyTime(currentTime)
                execute(currentTime)
            }
        }, 0, 1 * 1000)
    }

    private fun execute(time: Long) {
        if (tasks.isNotEmpty()) {
            tasks.forEach { if (it.execute(time)) remove(it) }
        }
    }

    fun exists(task: Task): Boolean = tasks.contains(task)

    fun put(vararg task: Task) {
        if (task.isNotEmpty())
            task.forEach {
                // Tasks flagged runOnceNow fire at once with time 0, then are polled like any
                // other.
                if (it.runOnceNow) {
                    //执行一次
                    if (RunThread.UI_THREAD == it.thread) {
                        getHandler().postAtFrontOfQueue { it.run(0) }
                    } else it.run(0)
                }
                tasks.add(it)
            }
    }

    fun remove(task: Task) {
        tasks.remove(task)
    }


    val nowTime get() = currentTime

    fun rectifyTime(time: Long) {
        val now = System.currentTimeMillis()
        currentTime = if (time > now) time else now
    }

    fun getHandler(): Handler = mainHandler

}
