/*
 * Screen where the user types a worry and hands it to the flow registered as
 * "submit_trouble_flow". initViews styles the toolbar, input box and submit button, and links the
 * keyboard helper to the root layout, input and button. initListener first shows a time-of-day
 * greeting and schedules it to refresh, then wires the submit button. A tap records a button
 * event, rejects blank input, stores the trimmed text under "content" in the flow and calls
 * executeNext. Whenever the activity finishes, the same flow is stopped, so the flow lives only as
 * long as this screen.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.set
import com.zendelia.common.utils.commonutils.KeyboardUtil
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.timer.PeriodFixedTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.GridDrawable
import com.zendelia.constellation.utils.AuthorityTool
import java.util.Calendar
import java.util.Locale

class WriteTroubleActivity : MyBaseActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_write_trouble

    override fun getToolbarStyle(): Int = 2

    override fun bindBuryArgs(): PageRecord = YocBuryArgs(PageCode.RESOLVE_TROUBLE_WRITE_TROUBLE)

    override fun initViews() {
        // The grid background is sized to the full screen width and to the status bar height plus
        // 45dp, so it reaches up under the status bar as well as covering the toolbar.
        toolbar.setBackground(
            GridDrawable(
                ScreenUtil.getScreenWidth(),
                ScreenUtil.getStatusBarHeight(this) + 45.dp
            )
        )
        ViewBgUtil.setRoundBackground(
            findViewById<AppCompatEditText>(R.id.trouble),
            Color.WHITE,
            10.dp
        )
        ViewBgUtil.setRoundBackground(
            findViewById<AppCompatTextView>(R.id.submit),
            Color.parseColor("#FF834D"),
            22.dp
        )
        KeyboardUtil.attachKeyboardAssistAt(
            findViewById<ConstraintLayout>(R.id.rootLayout),
            findViewById<AppCompatEditText>(R.id.trouble),
            findViewById<AppCompatTextView>(R.id.submit)
        )
    }

    override fun initListener() {
        moodTimer()
        findViewById<AppCompatTextView>(R.id.submit).onClick {
            // The event is recorded before validation, so taps with empty input are counted too.
            BuryTaskTool.add(YocButtonItem(ButtonCode.WRITE_TROUBLE_TROUBLE_DISAPPEAR))
            // Trimming means input made only of spaces or newlines is treated as empty and gets
            // the toast.
            val content = findViewById<AppCompatEditText>(R.id.trouble).text.toString().trim()
            if (content.isEmpty()) {
                shortToast("你还没告诉我，你在烦恼什么呢")
                return@onClick
            }
            // If no flow is registered under this key, the tap only records the event and nothing
            // is submitted.
            Flow.get("submit_trouble_flow")?.apply {
                this["content"] = content
                executeNext()
            }
        }
    }

    /**
     * This screen loads nothing from the network; it only collects input.
     */
    override fun needRequestData(): Boolean = false

    private fun moodTimer() {
        setHintText()
        // refresh the greeting at each hour where the text changes
        TimerTaskUtil.instance().put(
            PeriodFixedTask(
                PeriodFixedTask.PeriodFixedTaskUnit(
                    PeriodFixedTask.PeriodFixedTaskType.DAY, arrayOf(
                        0 to 0,
                        1 to 0,
                        5 to 0,
                        8 to 0,
                        11 to 0,
                        13 to 0,
                        20 to 0,
                        23 to 0
                    )
                )
            ) {
                // Each listed time is the first hour of a branch in setHintText, so the greeting
                // changes exactly when its hour range does.
                setHintText()
            }
                .attachToLifecycle(this)
        )
    }

    private fun setHintText() {
        // With no session or nickname this becomes empty, and the greeting is shown without a
        // name.
        val nickName = AuthorityTool.getSession()?.userBasicInfo?.nickName ?: ""
        val  content = Calendar.getInstance(Locale.CHINA).run {
            // Time comes from the timer utility's nowTime rather than the device clock, so the
            // greeting and the refresh schedule use the same time source.
            timeInMillis = TimerTaskUtil.instance().nowTime
            // For example, at 14:30 the hour is 14, which falls in 13..19 and selects the
            // afternoon greeting.
            when (get(Calendar.HOUR_OF_DAY)) {
                0 -> "很晚了呢，$nickName\n把烦恼告诉我，早点休息吧！"
                in 1..4 -> "凌晨了，$nickName！\n什么事让你失眠了呢？"
                in 5..7 -> "早上好鸭，$nickName！\n在烦恼什么呢？"
                in 8..10 -> "$nickName，上午好吗？\n什么事让你不开心呢？"
                in 11..12 -> "吃饭了吗？$nickName\n写下你的烦恼，然后好好睡一觉....？"
                in 13..19 -> "下午好鸭，$nickName\n在烦恼什么呢？"
                in 20..22 -> "$nickName，晚上好呀！\n在烦恼什么呢？"
                23 -> "很晚了呢，$nickName\n把烦恼告诉我，早点休息吧！"
                else -> ""
            }
        }
        if (TextUtils.isEmpty(content)) {
            findViewById<AppCompatTextView>(R.id.mood).text = content
        } else {
            // Colors the nickname, starting at its first occurrence. If the nickname is empty,
            // indexOf returns 0 and the length is 0, so no text is colored.
            findViewById<AppCompatTextView>(R.id.mood).text =
                SpannableStringUtil.getColorSpannable(
                    content,
                    ResourceUtil.getColor(R.color.main_color),
                    content.indexOf(nickName),
                    nickName.length
                )
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including back navigation, so a half-done submit flow does not
        // outlive the screen.
        Flow.get("submit_trouble_flow")?.stop()
    }
}
