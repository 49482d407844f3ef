/*
 * Keeps the week-mood widget filled. One shared instance schedules a PeriodFixedTask that fetches
 * the user's mood records. The records become one entry per day, from the week start (or the
 * account's creation, if later) up to today. That list is stored in the cached WidgetWeekMoodData
 * under "widget_week_mood". updateWidget reads only that cache, draws the days and the background
 * style, and sets a tap target based on login state.
 */
package com.zendelia.constellation.appwidget.weekmood

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews

import com.zendelia.common.extension.dp
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.common.utils.ResourceIdUtil
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.timer.PeriodFixedTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.splash.LoginActivity
import com.zendelia.constellation.appwidget.base.AppWidgetDataWork
import com.zendelia.constellation.global.WorkId
import com.zendelia.constellation.repository.app.entity.MoodRecordEntity
import com.zendelia.constellation.repository.app.entity.MoodTypeEnum
import com.zendelia.constellation.repository.appwidget.AppWidgetRepository
import com.zendelia.constellation.utils.AuthorityTool

import java.io.File
import java.util.Calendar

class WeekMoodDataWork private constructor() : AppWidgetDataWork() {

    companion object {
        /**
         * Created on first access; get() returns this one object, so every caller shares dataTask.
         */
        private val weekMoodDataWork by lazy { WeekMoodDataWork() }

        @Synchronized
        fun get(): WeekMoodDataWork = weekMoodDataWork

    }

    /**
     * Built once and kept across stop and start, so TimerTaskUtil's exists and remove checks
     * compare the same object.
     */
    private var dataTask: PeriodFixedTask? = null

    /**
     * Called from updateData's callback with the fetched records; it builds the day list, replaces
     * moodList in the cache and redraws.
     */
    private fun initWeekMoodData(
        context: Context,
        userMoodsList: ArrayList<MoodRecordEntity>
    ) {
        val list = arrayListOf<MoodRecordEntity>()
        val instance = Calendar.getInstance()
        var weekOne = TimeUtil.getChinaDateOfWeek(Calendar.MONDAY)
        // Account creation time as a Date; null when there is no session or no createTime.
        val userCreateTime = AuthorityTool.getSession()?.userBasicInfo?.createTime?.run {
            Calendar.getInstance().apply {
                timeInMillis = this@run
            }.time
        }
        // Days before the account existed are not listed. The creation time keeps its time of day,
        // which is harmless because matching uses isSameDay.
        weekOne = if (userCreateTime != null && weekOne.time < userCreateTime.time) {
            userCreateTime
        } else {
            weekOne
        }

        instance.time = weekOne
        val timeInstance = Calendar.getInstance().apply {
            timeInMillis = TimerTaskUtil.instance().nowTime
        }
        //与今天相差的天数
        val betweenDays = (timeInstance[Calendar.DAY_OF_WEEK] - instance[Calendar.DAY_OF_WEEK] + 7) % 7
        // The range is inclusive, so the last entry falls on today's weekday, which updateWidget
        // puts in slot 0.
        for (i in 0..betweenDays) {
            val build =
                MoodRecordEntity().apply {
                    val calendar = Calendar.getInstance()
                    calendar.time = instance.time
                    // A fresh Calendar for each day, so instance stays at the week start.
                    calendar.add(Calendar.DATE, i)
                    this.recordDate = calendar.timeInMillis
                    // The first record on the same day supplies the mood. A day without one gets
                    // an empty string, which setMoodPic shows as the no-mood picture.
                    this.moodType = userMoodsList.find { userMood ->
                        DateUtil.isSameDay(userMood.recordDate, recordDate)
                    }?.moodType ?: ""
                }
            list.add(build)
        }
        (CacheTool.getGsonObject("widget_week_mood", WidgetWeekMoodData::class.java) ?: WidgetWeekMoodData())
            .apply {
                val weekMoodData = this
                weekMoodData.moodList = list
                CacheTool.putGsonObject("widget_week_mood", this)
            }
        updateWidget(context)
    }

    override fun id(): Int {
        return WorkId.WeekMoodDataWork.id
    }

    /**
     * Creates the task at most once and registers it only if TimerTaskUtil does not already hold
     * it, so repeated calls add no duplicates.
     */
    override fun onStart(context: Context) {
        if (dataTask == null) {
            dataTask =
                PeriodFixedTask(
                    PeriodFixedTask.PeriodFixedTaskUnit(
                        PeriodFixedTask.PeriodFixedTaskType.HOUR,
                        hourMinutes = arrayOf(),
                        number = TimerTaskUtil.get24IntHours()
                    ),
                    runOnceNow = true,
                    run = {
                        updateData(context)
                    }
                )
        }
        dataTask?.let {
            if (!TimerTaskUtil.instance().exists(it)) {
                TimerTaskUtil.instance().put(it)
            }
        }
    }

    /**
     * Unregisters the task but keeps the reference, so a later onStart re-adds the same object.
     */
    override fun onStop() {
        dataTask?.let {
            if (TimerTaskUtil.instance().exists(it)) {
                TimerTaskUtil.instance().remove(it)
            }
        }
    }

    /**
     * Compares moodType with MoodTypeEnum names; any other value, including an empty string, gets
     * the no-mood drawable.
     */
    fun setMoodPic(id: Int, moodType: String, remoteViews: RemoteViews) {
        remoteViews.setImageViewResource(
            id,
            if (moodType == MoodTypeEnum.HAPPY.name)
                R.drawable.ic_widget_week_happy
            else if (moodType == MoodTypeEnum.GENERAL.name)
                R.drawable.ic_widget_week_calm
            else if (moodType == MoodTypeEnum.UNHAPPY.name)
                R.drawable.ic_widget_week_sad
            else if (moodType == MoodTypeEnum.TIRED.name)
                R.drawable.ic_widget_week_tired
            else if (moodType == MoodTypeEnum.ANXIOUS.name)
                R.drawable.ic_widget_week_anxious
            else if (moodType == MoodTypeEnum.ANGRY.name)
                R.drawable.ic_widget_week_angry
            else
                R.drawable.ic_widget_week_none_mood
        )
    }

    fun setTextColor(
        remoteViews: RemoteViews,
        data: WidgetWeekMoodData,
        intArray: ArrayList<Int>
    ) {
        // Every id gets the same color; for example, textColor "FFFFFF" becomes "#FFFFFF".
        // Color.parseColor throws IllegalArgumentException for a malformed value.
        for (int in intArray) {
            remoteViews.setTextColor(int, Color.parseColor("#${data.textColor}"))
        }
    }

    /**
     * Only a success callback is given; it passes userMoodsList to initWeekMoodData, which caches
     * the result and redraws.
     */
    override fun updateData(context: Context) {
        AppWidgetRepository.getWidgetWeekMood(
            context.applicationContext,
            AuthorityTool.getUserId().toString()
        ).autoReconnection()
            .attachToLifecycle()
            .callback({
                initWeekMoodData(context, it.userMoodsList)
            }).get()

    }

    /**
     * Builds a fresh RemoteViews from the layout each time, so slots not set here keep the layout
     * defaults. With no cache or an empty list, only the tap target is set.
     */
    override fun updateWidget(context: Context) {
        val weekMoodData = CacheTool.getGsonObject("widget_week_mood", WidgetWeekMoodData::class.java)
        val instance = AppWidgetManager.getInstance(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.activity_layout_week_mood)
        weekMoodData?.let {
            if (!it.moodList.isNullOrEmpty()) {
                val textList = arrayListOf<Int>()
                for (i in 0 until it.moodList.size) {
                    val moodRecordEntity = it.moodList[i]
                    // Today's entry goes to the fixed slot 0, whatever its index.
                    if (DateUtil.isSameDay(
                            moodRecordEntity.recordDate,
                            TimerTaskUtil.instance().nowTime
                        )
                    ) {
                        setMoodPic(
                            R.id.mImageWeek0,
                            moodRecordEntity.moodType,
                            remoteViews
                        )
                        // The label is the word for today, a bar, then the MM.dd date.
                        remoteViews.setTextViewText(
                            R.id.mWeekDate0,
                            "今天|${
                                DateUtil.formatTimestamp(
                                    moodRecordEntity.recordDate,
                                    "MM.dd"
                                )
                            }"
                        )
                    } else {
                        // Earlier days use slot i + 1. With Monday to Thursday, Monday (i = 0)
                        // takes slot 1, Tuesday slot 2 and Wednesday slot 3. The slot ids are
                        // looked up by name, so the layout must define them for each number used.
                        val id = i + 1
                        //显示对应的控件 mWeekLay$id mImageWeek$id mImageWeek${id}Date
                        remoteViews.setViewVisibility(
                            ResourceIdUtil.getResourceIdByName(context, "mWeekLay$id"),
                            View.VISIBLE
                        )
                        setMoodPic(
                            ResourceIdUtil.getResourceIdByName(context, "mImageWeek$id"),
                            moodRecordEntity.moodType,
                            remoteViews
                        )
                        remoteViews.setTextViewText(
                            ResourceIdUtil.getResourceIdByName(context, "mImageWeek${id}Date"),
                            DateUtil.formatTimestamp(
                                moodRecordEntity.recordDate,
                                "MM.dd"
                            )
                        )
                        // Only the numbered date labels are collected here; mWeekDate0 is not
                        // added, so it keeps its layout color.
                        textList.add(ResourceIdUtil.getResourceIdByName(context, "mImageWeek${id}Date"))
                    }
                }
                textList.add(R.id.mTitleCenter)
                textList.add(R.id.text2)
                //设置文字颜色
                setTextColor(remoteViews, it, ArrayList(textList))
                //设置背景颜色
                if (it.backgroundStyle == 0 && TextUtils.isEmpty(it.backgroundColor)
                    || it.backgroundStyle == 1 && (TextUtils.isEmpty(it.backgroundImagePath) || !File(
                        it.backgroundImagePath
                    ).exists())
                ) {
                    // Used when style 0 has no color, or style 1 has no image path or a missing
                    // file. It draws the default drawable at 340 by 160 dp and blurs it with
                    // radius 0.dp and backgroundTrans.
                    remoteViews.setImageViewBitmap(
                        R.id.mLayBg,
                        BitmapBlurUtil.blurBitmap(
                            BitmapBlurUtil.drawableToBitmap(
                                ResourcesUtil.getDrawable(
                                    R.drawable.bg_widget_setting_default
                                ),
                                340.dp,
                                160.dp
                            ), 0.dp, it.backgroundTrans
                        )
                    )
                } else {
                    //单独颜色背景
                    if (it.backgroundStyle == 0) {
                        // A solid color with 20.dp corners, with backgroundTrans as the alpha
                        // prefix; for example, "FF" and "1A2B3C" give "#FF1A2B3C".
                        remoteViews.setImageViewBitmap(
                            R.id.mLayBg,
                            BitmapBlurUtil.drawableToBitmap(
                                ViewBgUtil.createSolidDrawable(
                                    Color.parseColor("#${it.backgroundTrans}${it.backgroundColor}"),
                                    20.dp
                                ), 340.dp, 160.dp
                            )
                        )
                    } else {
                        // Reached by any style other than 0 whose image file exists; the image is
                        // decoded and blurred with radius 10.dp.
                        remoteViews.setImageViewBitmap(
                            R.id.mLayBg,
                            BitmapBlurUtil.blurBitmap(
                                BitmapFactory.decodeFile(it.backgroundImagePath), 10.dp
                                , it.backgroundTrans
                            )
                        )
                    }
                }
            }
        }
        //设置跳转 如果没有登录跳转登录页面
        val intent = if (AuthorityTool.isLogin()) {
            // Logged-in users with a constellation open MainActivity with widget_type 4. Those
            // without one get the launch intent, or an empty Intent when there is none, and
            // logged-out users get LoginActivity.
            if (!TextUtils.isEmpty(AuthorityTool.getSession()?.userBasicInfo?.constellation)) {
                Intent(context, MainActivity::class.java).apply {
                    //标记来自小组件
                    putExtra("widget_type", 4)
                }
            } else {
                context.packageManager.getLaunchIntentForPackage(context.packageName)
                    ?: Intent()
            }
        } else {
            //启动登录页面
            Intent(
                context,
                LoginActivity::class.java
            )
        }
        // id() is the request code, which keeps this PendingIntent apart from those made with
        // other request codes.
        val contentIntent = PendingIntent.getActivity(
            context, id(), intent, 0
        )
        remoteViews.setOnClickPendingIntent(R.id.mLayGo, contentIntent)
        // Targets the provider component, so every placed instance of the widget gets these views.
        instance.updateAppWidget(ComponentName(context, WeekMoodAppWidget::class.java), remoteViews)
    }
}
