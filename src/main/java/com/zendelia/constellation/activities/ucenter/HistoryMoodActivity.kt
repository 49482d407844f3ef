/*
 * Shows a grid of the user's daily mood records for one month and lets the user step between
 * months. `currentDate` holds the displayed month. The previous and next buttons shift it, then
 * call `requestData` and `setTime`. `requestData` fetches that month's records, and `createDate`
 * turns them into one cell per day from a start day to an end day. `setTime` refreshes the month
 * label and enables each button only while the display stays between the registration month and
 * the current month. Tapping a day with no mood opens a dialog, and submitting that dialog reloads
 * the month.
 */
package com.zendelia.constellation.activities.ucenter

import android.text.TextUtils
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.adapter.HistoryMoodAdapter
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.MoodRecordEntity
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.dialog.ChoseMoodDialog
import kotlinx.android.synthetic.main.activity_history_mood.*
import java.util.ArrayList
import java.util.Calendar

/**
 * ClassName: HistoryMoodActivity
 * Description: 历史心情记录
 */
class HistoryMoodActivity : MyBaseActivity() {

    /** 适配器 */
    private lateinit var adapter: HistoryMoodAdapter

    /** 当前处理的日期 */
    private val currentDate: Calendar = Calendar.getInstance()

    override fun getLayoutResId(): Int {
        return R.layout.activity_history_mood
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun initViews() {
        toolbar.titleText.setTextColor(resources.getColor(R.color.color_14131e))
        toolbar.titleText.text = "历史心情记录"
        toolbar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F)

        adapter = HistoryMoodAdapter()
        // Only days whose `moodType` is empty react to a tap. Days that already carry a mood do
        // nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data
            val recordEntity = data[position] as MoodRecordEntity

            if (TextUtils.isEmpty(recordEntity.moodType)) {
                ChoseMoodDialog(
                    DateUtil.formatTimestamp(
                        recordEntity.recordDate,
                        "yyyy-MM-dd"
                    )
                )
                    .setSubmitAction {
                        // Reloads the month so the newly chosen mood replaces the empty cell.
                        requestData()
                    }
                    .showDialog(supportFragmentManager)

                // The `category` extra is "今天" when the tapped day is the same day as the timer's
                // current time, and "补填" for any earlier day.
                BuryTaskTool.add(
                    YocButtonItem(
                        ButtonCode.HISTORY_MOOD_RECORD_ADD_MOOD
                    )
                        .putExtra(
                            "category", if (DateUtil.isSameDay(
                                    recordEntity.recordDate,
                                    TimerTaskUtil.instance().nowTime
                                )
                            ) "今天" else "补填"
                        )
                )
            }
        }
        // The grid has five columns, and each day in the range is one cell.
        mMoodList.layoutManager = GridLayoutManager(this, 5)
        mMoodList.adapter = adapter

        setTime()
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(
            PageCode.MOOD_HISTORY
        )
    }

    override fun requestData() {
        super.requestData()
        // `Calendar.MONTH` counts from zero, so the `+ 1` sends a month from 1 to 12. For example,
        // March is 2 in the calendar and is sent as 3.
        AppRepository.getMoodRecords(
            this
            , currentDate.get(Calendar.YEAR)
            , currentDate.get(Calendar.MONTH) + 1
        )
            .attachToLifecycle()
            .callback { response ->
                if (success(response)) {
                    // In the current month, the grid ends at today. On the 15th, `end` is 15, and
                    // the days are stamped using a fresh calendar set to now. In any other month,
                    // `end` is the month's length, and `createDate` sets days directly on
                    // `currentDate`. That leaves its day of month at the last day filled.
                    if (DateUtil.isSameMonth(currentDate.timeInMillis, System.currentTimeMillis())) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = System.currentTimeMillis()
                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                        createDate(day, response.userMoodsList, calendar)
                    } else {
                        createDate(
                            DateUtil.getMonthDays(currentDate.timeInMillis)
                            , response.userMoodsList
                            , currentDate
                        )
                    }
                    loadFinish()
                } else {
                    loadError(response.code)
                }
            }
            .get()
    }

    /** 填充数据 */
    fun createDate(end: Int, userMoodsList: ArrayList<MoodRecordEntity>, calendar: Calendar) {
        // The grid starts at day 1 unless the user registered during the displayed month, in which
        // case it starts at the registration day. For example, registering on the 20th and viewing
        // that month on the 25th gives days 20 to 25, which is six cells.
        var start = 1
        val userInfo = AuthorityTool.getSession()?.userBasicInfo
        if (userInfo != null) {//注册时间
            val createTime = userInfo.createTime
            start = if (DateUtil.isSameMonth(createTime, currentDate.timeInMillis)) {
                val createCalendar = Calendar.getInstance()
                createCalendar.timeInMillis = createTime

                createCalendar.get(Calendar.DAY_OF_MONTH)
            } else {
                1
            }
        }
        val data: ArrayList<MoodRecordEntity> = ArrayList()
        // When `start` is greater than `end`, the loop is skipped and the adapter receives an
        // empty list.
        if (start <= end) {
            for (i in start..end) {
                val entity = MoodRecordEntity()
                calendar.set(Calendar.DAY_OF_MONTH, i)
                entity.recordDate = calendar.timeInMillis

                var moodRecord: MoodRecordEntity? = null
                // A linear scan takes the first fetched record that falls on the same day. A day
                // with no match gets an empty `moodType`, and that is what makes its cell
                // tappable.
                for (record in userMoodsList) {
                    if (DateUtil.isSameDay(entity.recordDate, record.recordDate)) {
                        moodRecord = record
                        break
                    }
                }
                entity.moodType = moodRecord?.moodType ?: ""

                data.add(entity)
            }
        }
        // The whole list is replaced rather than merged, so nothing from the previous month
        // remains.
        adapter.data = data
        adapter.notifyDataSetChanged()
    }

    override fun initListener() {
        mPre.onClick {
            BuryTaskTool.add(
                YocButtonItem(
                    ButtonCode.HISTORY_MOOD_RECORD_MONTH_LEFT_SWITCH
                )
            )

            // `Calendar.add` clamps the day to the target month. For example, the 31st of March
            // minus one month becomes the last day of February.
            currentDate.add(Calendar.MONTH, -1)
            requestData()
            setTime()
        }

        mNext.onClick {
            BuryTaskTool.add(
                YocButtonItem(
                    ButtonCode.HISTORY_MOOD_RECORD_MONTH_RIGHT_SWITCH
                )
            )

            currentDate.add(Calendar.MONTH, 1)
            requestData()
            setTime()
        }
    }

    /** 刷新月份 */
    fun setTime() {
        mTime.text =
            DateUtil.formatTimestamp(currentDate.timeInMillis, "yyyy/MM")

        val minCalendar = Calendar.getInstance()
        // The lower bound is the registration time. Without a session, it falls back to now, which
        // leaves only the current month reachable.
        minCalendar.timeInMillis = AuthorityTool.getSession()?.userBasicInfo?.createTime
            ?: TimerTaskUtil.instance().nowTime
        val maxCalendar = Calendar.getInstance()
        maxCalendar.timeInMillis = TimerTaskUtil.instance().nowTime

        println("createTime:" + AuthorityTool.getSession()?.userBasicInfo?.createTime)

        // 按 年*12+月 比较，跨年时也能正确切换
        mPre.isEnabled = currentDate.get(Calendar.YEAR) * 12 + currentDate.get(Calendar.MONTH) >
                minCalendar.get(Calendar.YEAR) * 12 + minCalendar.get(Calendar.MONTH)

        // Next stays enabled only while the displayed month is before the month of the timer's
        // current time.
        mNext.isEnabled = currentDate.get(Calendar.YEAR) * 12 + currentDate.get(Calendar.MONTH) <
                maxCalendar.get(Calendar.YEAR) * 12 + maxCalendar.get(Calendar.MONTH)
    }
}
