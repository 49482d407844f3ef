/*
 * Keeps a home-screen widget of today's constellation scores up to date, as one shared instance.
 * onStart registers an hourly task with TimerTaskUtil, and onStop removes it. The task calls
 * updateData, which fetches scores for the logged-in user's constellation (or Aries), passes them
 * to WidgetDataUtil on success and then always calls updateWidget. updateWidget rebuilds the whole
 * RemoteViews from the WidgetConstellationBigData cached under "widget_constellation_big" and
 * pushes it to every TodayFortuneAppWidget instance.
 */
package com.zendelia.constellation.appwidget.today

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.widget.RemoteViews
import com.zendelia.common.extension.getDp
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.timer.PeriodFixedTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.splash.LoginActivity
import com.zendelia.constellation.appwidget.WidgetDataUtil
import com.zendelia.constellation.appwidget.base.AppWidgetDataWork
import com.zendelia.constellation.global.WorkId
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.appwidget.AppWidgetRepository
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum
import com.zendelia.constellation.utils.AuthorityTool
import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * 今日运势小组件
 */
class TodayFortuneDataWork private constructor() : AppWidgetDataWork() {

    /**
     * Also used as the PendingIntent request code in updateWidget.
     */
    override fun id(): Int = WorkId.TodayFortuneDataWork.id

    companion object {
        /**
         * The constructor is private, so this lazily built object is the only instance, and the
         * default lazy mode initialises it once even across threads.
         */
        private val todayFortuneDataWork: TodayFortuneDataWork by lazy {
            TodayFortuneDataWork()
        }

        @Synchronized
        fun get(): TodayFortuneDataWork {
            return todayFortuneDataWork
        }
    }

    /**
     * Built on the first onStart and kept after onStop, so a later onStart re-registers the same
     * task object.
     */
    private var dataTask: PeriodFixedTask? = null

    /**
     * The task captures the context from the first onStart call, and later calls reuse that task
     * unchanged.
     */
    override fun onStart(context: Context) {
        if (dataTask == null) {
            // 每小时整点刷新数据
            dataTask = PeriodFixedTask(
                PeriodFixedTask.PeriodFixedTaskUnit(
                    PeriodFixedTask.PeriodFixedTaskType.HOUR,
                    arrayOf(),
                    TimerTaskUtil.get24IntHours()
                )
            ) {
                updateData(context)
            }
        }
        dataTask?.run {
            // The exists check stops repeated onStart calls from registering the task twice.
            if (!TimerTaskUtil.instance().exists(this)) {
                TimerTaskUtil.instance().put(this)
            }
        }
    }

    override fun onStop() {
        dataTask?.run {
            if (TimerTaskUtil.instance().exists(this)) {
                TimerTaskUtil.instance().remove(this)
            }
        }
    }

    /**
     * textColor is hex without a leading '#', for example "19160B" becomes "#19160B";
     * Color.parseColor throws IllegalArgumentException if the result is not a valid color.
     */
    fun setTextColor(
        remoteViews: RemoteViews,
        data: WidgetConstellationBigData,
        intArray: IntArray
    ) {
        for (id in intArray) {
            remoteViews.setTextColor(id, Color.parseColor("#${data.textColor}"))
        }
    }

    override fun updateData(context: Context) {
        var constellationName = if (AuthorityTool.isLogin()) {
            // If the session or its constellation is null, toString() here gives the text "null",
            // not a null reference.
            AuthorityTool.getSession()?.userBasicInfo?.constellation.toString()
        } else {
            ConstellationEnum.ARIES.name
        }
        AppWidgetRepository.getWidgetConstellationScore(
            context.applicationContext,
            ConstellationEnum.valueByName(
                constellationName,
                ConstellationEnum.ARIES
            )
        ).autoReconnection()
            .callback({
                // Only a successful response changes the stored scores.
                if (success(it)) {
                    WidgetDataUtil.updateConstellationScore(
                        it.compositeScore,
                        it.loveScore,
                        it.careerScore,
                        it.wealthScore,
                        ConstellationEnum.valueByName(
                            constellationName,
                            ConstellationEnum.ARIES
                        )
                    )
                }
                // Runs on failure too, so the widget is redrawn from whatever is already cached.
                updateWidget(context)
            }).get()
    }

    override fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val views = RemoteViews(context.packageName, R.layout.widget_constellation_big)
        // 加载存储的数据
        val widgetData = CacheTool.getGsonObject(
            "widget_constellation_big",
            WidgetConstellationBigData::class.java
        )
        val nowCalendar = Calendar.getInstance()
        // Month and weekday come from TimerTaskUtil's clock, while the day number comes from
        // DateUtil. Locale.US gives English names such as "Monday".
        nowCalendar.timeInMillis = TimerTaskUtil.instance().nowTime
        views.setTextViewText(R.id.day, DateUtil.formatNow("dd"))
        views.setTextViewText(R.id.month, nowCalendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, Locale.US))
        views.setTextViewText(R.id.week, nowCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG_FORMAT, Locale.US))
        //设置默认数据
        val data = widgetData ?: WidgetConstellationBigData().also {
            it.compositeScore = 90
            it.careerScore = 90
            it.loveScore = 90
            it.wealthScore = 90
        }
        // The indicator below takes the first range that matches, so boundary scores fall into the
        // lower band: 70 gives indicator_0, 90 gives indicator_2 and 100 gives indicator_3. Scores
        // under 60 or over 100 also give indicator_0.
        views.setTextViewText(R.id.composite, "综合\n${data.compositeScore}")
        // 设置指示器
        views.setImageViewResource(R.id.indicator,
            when(data.compositeScore) {
                in 60..70 -> R.mipmap.widget_5_indicator_0
                in 70..80 -> R.mipmap.widget_5_indicator_1
                in 80..90 -> R.mipmap.widget_5_indicator_2
                in 90..100 -> R.mipmap.widget_5_indicator_3
                else -> R.mipmap.widget_5_indicator_0
            }
        )
        // set 星座
        val constellation = ConstellationEnum.valueByName(data.constellationName, ConstellationEnum.ARIES)
        // The constellation shown comes from the cached data, not from the session used in
        // updateData.
        views.setTextViewText(R.id.constellation_name, constellation.constellationName)
        // The constellation icon is placed as the right-hand compound drawable.
        views.setTextViewCompoundDrawables(R.id.constellation_name, 0, 0, constellation.resId, 0)
        // 设置百分比
        views.setProgressBar(R.id.love_pb, 100, data.loveScore, false)
        views.setTextViewText(R.id.love_score, data.loveScore.toString())
        views.setProgressBar(R.id.career_pb, 100, data.careerScore, false)
        views.setTextViewText(R.id.career_score, data.careerScore.toString())
        views.setProgressBar(R.id.wealth_pb, 100, data.wealthScore, false)
        views.setTextViewText(R.id.wealth_score, data.wealthScore.toString())
        // 设置样式
        setTextColor(
            views,
            data,
            intArrayOf(
                R.id.day, R.id.week, R.id.constellation_name,
                R.id.love_name, R.id.love_score, R.id.career_name,
                R.id.career_score, R.id.wealth_name, R.id.wealth_score, R.id.composite
            )
        )
        // Puts alpha 0x66 in front of the RGB text color, for example "#6619160B", so the month is
        // drawn fainter than the other texts.
        views.setTextColor(R.id.month, Color.parseColor("#66${data.textColor}"))
        // The default background is used when style 0 has no color, or when style 1 has no image
        // path or the file is missing.
        if (
            (data.backgroundStyle == 0 && TextUtils.isEmpty(data.backgroundColor))
            || (data.backgroundStyle == 1
                    && (TextUtils.isEmpty(data.backgroundImagePath)
                    || !File(data.backgroundImagePath!!).exists()))
        ) { //没有数据和图片，使用默认背景
            val defaultBg = ViewBgUtil.createSolidDrawable(
                Color.parseColor("#99FFFFFF"),
                getDp(20)
            )
            views.setImageViewBitmap(
                R.id.root,
                BitmapBlurUtil.blurBitmap(
                    BitmapBlurUtil.drawableToBitmap(defaultBg, getDp(340), getDp(160)),
                    getDp(0),
                    data.backgroundTrans
                )
            )
        } else if (data.backgroundStyle == 0) { // 色值
            // Builds an ARGB string with the alpha first, for example "99" + "19160B" gives
            // "#9919160B". backgroundColor must therefore be exactly six hex digits to parse.
            val bg = ViewBgUtil.createSolidDrawable(
                Color.parseColor("#${data.backgroundTrans}${data.backgroundColor}"),
                getDp(20)
            )
            views.setImageViewBitmap(
                R.id.root,
                BitmapBlurUtil.drawableToBitmap(bg, getDp(340), getDp(160))
            )
        } else {//图片
            // In the style 1 case, the first branch has already confirmed that this path exists.
            val bitmap = BitmapFactory.decodeFile(data.backgroundImagePath)
            views.setImageViewBitmap(
                R.id.root,
                BitmapBlurUtil.blurBitmap(bitmap, getDp(10), data.backgroundTrans)
            )
        }
        var intent: Intent
        // Tapping opens MainActivity with widget_type 1 when the user is logged in and has a
        // constellation, and LoginActivity when logged out. A logged-in user with no constellation
        // gets the app's launch intent, or an empty Intent if none is found.
        if (AuthorityTool.isLogin()
            && !TextUtils.isEmpty(AuthorityTool.getSession()?.userBasicInfo?.constellation)
        ) {
            intent = Intent(context, MainActivity::class.java)
            intent.putExtra("widget_type", 1)
        } else if (!AuthorityTool.isLogin()) {
            intent = Intent(context, LoginActivity::class.java)
        } else {
            intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        }
        val pendingIntent = PendingIntent.getActivity(context, id(), intent,0)
        views.setOnClickPendingIntent(R.id.content, pendingIntent)
        val widget = ComponentName(context, TodayFortuneAppWidget::class.java)
        // Passing a ComponentName updates every placed instance of this widget provider at once.
        appWidgetManager.updateAppWidget(widget, views)
    }

}
