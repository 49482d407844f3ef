package com.zendelia.constellation.work

import android.content.Context
import android.os.Build
import android.os.PowerManager
import com.zendelia.common.keeplive.Work
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.timer.PeriodIntervalTask
import com.zendelia.common.utils.timer.RunThread
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.global.WorkId

/**
 * Keep-alive work that logs the time once a minute. The app counts as white-listed when the system
 * exempts it from battery optimisation, or when the work was still logging after the user went to
 * the white-list settings.
 */
class CheckWhiteListTask private constructor() : Work() {
    private var task: PeriodIntervalTask? = null

    override fun id() = WorkId.CheckWhiteListTask.id

    override fun onStart(context: Context) {
        if (task == null) {
            task = PeriodIntervalTask(TimerTaskUtil.instance().nowTime, 60 * 1000L, RunThread.CHILD_THREAD) {
                CacheTool.put("check_white_list_task_log", System.currentTimeMillis())
            }
        }
        task?.let { if (!TimerTaskUtil.instance().exists(it)) TimerTaskUtil.instance().put(it) }
    }

    companion object {
        private val instance by lazy { CheckWhiteListTask() }

        fun get(): Work = instance

        fun clickOpenWhiteListButton() {
            CacheTool.put("click_open_white_list_button_time", System.currentTimeMillis())
        }

        fun isOpenWhiteList(): Boolean {
            val app = ActivityTracker.getApplication()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (app.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(app.packageName)
            ) return true
            val clickTime = CacheTool.getLong("click_open_white_list_button_time", 0)
            return clickTime > 0 && CacheTool.getLong("check_white_list_task_log", 0) > clickTime
        }
    }
}
