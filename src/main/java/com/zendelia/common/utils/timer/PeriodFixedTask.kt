/*
 * Fires a callback at fixed wall-clock moments: at chosen hours of the day, or at hour-and-minute
 * pairs every day, on chosen weekdays or on chosen days of the month. Each execute call first
 * skips if the current time stamp equals the one saved at the last firing. Otherwise it converts
 * curTime to a Calendar, tests the rule and saves a new stamp when the rule fires. It never
 * reports completion and always returns false.
 */
package com.zendelia.common.utils.timer

import android.text.TextUtils
import com.zendelia.common.utils.DateUtil
import java.util.Calendar
import java.util.Locale

internal class PeriodFixedTask(
    private var periodFixedTaskUnit: PeriodFixedTaskUnit,
    thread: RunThread = RunThread.UI_THREAD,
    runOnceNow: Boolean = false,
    run: (curTime: Long) -> Unit
) : Task(run, thread, runOnceNow) {

    /**
     * number is unused for DAY. For WEEK it holds weekdays with Sunday as 0, for MONTH days of the
     * month with 0 meaning the last day, and for HOUR hours of the day, in which case hourMinutes
     * is ignored.
     */
    class PeriodFixedTaskUnit(
        var periodFixedTaskType: PeriodFixedTaskType,
        var hourMinutes: Array<Pair<Int, Int>>,
        var number: Array<Int> = arrayOf()
    )

    enum class PeriodFixedTaskType {
        HOUR, DAY, WEEK, MONTH
    }

    /**
     * These hold the stamps of the last firing: isRunTag for the hour-and-minute types and
     * isRunTag2 for HOUR. Both stay empty until the first firing.
     */
    var isRunTag = ""
    var isRunTag2 = ""

    override fun execute(curTime: Long): Boolean {
        if (periodFixedTaskUnit.periodFixedTaskType == PeriodFixedTaskType.HOUR) {
            if (!TextUtils.isEmpty(isRunTag2)) {
                if (DateUtil.getStringByFormat(curTime, "yyyy-MM-dd HH") == isRunTag2) {
                    return false
                }
            }
        } else {
            if (!TextUtils.isEmpty(isRunTag)) {
                if (DateUtil.getStringByFormat(curTime, DateUtil.dateFormatYMDHM) == isRunTag) {
                    return false
                }
            }
        }
        val instance = Calendar.getInstance(Locale.CHINA)
        instance.timeInMillis = curTime
        val hourMinutes = periodFixedTaskUnit.hourMinutes
        when (periodFixedTaskUnit.periodFixedTaskType) {
            PeriodFixedTaskType.DAY -> {
                for ((hour, minute) in hourMinutes) {
                    if (instance[Calendar.HOUR_OF_DAY] == hour
                        && instance[Calendar.MINUTE] == minute
                    ) {
                        isRunTag = DateUtil.getStringByFormat(curTime, DateUtil.dateFormatYMDHM)
                        callback()
                    }
                }
            }
            PeriodFixedTaskType.WEEK -> {
                // Calendar counts Sunday as 1, so subtracting 1 maps Sunday to 0 and Saturday to
                // 6; a Wednesday gives 4 - 1 = 3.
                if (periodFixedTaskUnit.number.contains(instance[Calendar.DAY_OF_WEEK] - 1)) {
                    for ((hour, minute) in hourMinutes) {
                        if (instance[Calendar.HOUR_OF_DAY] == hour
                            && instance[Calendar.MINUTE] == minute
                        ) {
                            isRunTag = DateUtil.getStringByFormat(curTime, DateUtil.dateFormatYMDHM)
                            callback()
                        }
                    }
                }
            }
            PeriodFixedTaskType.MONTH -> {
                val contains = periodFixedTaskUnit.number.contains(instance[Calendar.DAY_OF_MONTH])
                // 每月最后一天
                val isLast = periodFixedTaskUnit.number.contains(0)
                        && instance[Calendar.DAY_OF_MONTH] == DateUtil.getCurrentMonthDays()
                // With number [0, 15], this branch fires on the 15th and on the day that equals
                // DateUtil.getCurrentMonthDays().
                if (contains || isLast) {
                    for ((hour, minute) in hourMinutes) {
                        if (instance[Calendar.HOUR_OF_DAY] == hour
                            && instance[Calendar.MINUTE] == minute
                        ) {
                            isRunTag = DateUtil.getStringByFormat(curTime, DateUtil.dateFormatYMDHM)
                            callback()
                        }
                    }
                }
            }
            PeriodFixedTaskType.HOUR -> {
                periodFixedTaskUnit.number.forEach {
                    if (instance[Calendar.HOUR_OF_DAY] == it) {
                        // The hour stamp makes the check at the top return early for the rest of
                        // this clock hour, so later ticks in the same hour do not fire again.
                        isRunTag2 = DateUtil.getStringByFormat(curTime, "yyyy-MM-dd HH")
                        callback()
                    }
                }
            }
        }
        return false
    }
}
