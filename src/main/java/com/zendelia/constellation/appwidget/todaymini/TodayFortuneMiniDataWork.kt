/*
 * Keeps every TodayFortuneMiniAppWidget filled with one constellation's things to do and not to
 * do, refreshed by a timer task. onStart registers one PeriodFixedTask that calls updateData, and
 * onStop unregisters it; the same task object is kept between the two. updateData picks the user's
 * constellation, requests its data, saves it through WidgetDataUtil on success and then always
 * calls updateWidget. updateWidget builds the views only from the WidgetConstellationSmallData
 * cached under "widget_constellation_small", so it shows whatever that cache holds and never reads
 * the response directly.
 */
package com.zendelia.constellation.appwidget.todaymini

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.widget.RemoteViews
import com.zendelia.common.extension.dp
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.ResourcesUtil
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

class TodayFortuneMiniDataWork private constructor(): AppWidgetDataWork() {
    companion object {
        /**
         * There is a single shared instance, created on the first get(); the private constructor
         * leaves get() as the only way to reach it.
         */
        private val todayFortuneMiniDataWork: TodayFortuneMiniDataWork by lazy { TodayFortuneMiniDataWork() }
        @Synchronized
        fun get(): TodayFortuneMiniDataWork {
            return todayFortuneMiniDataWork
        }
    }

    /**
     * It is built on the first onStart and kept after onStop, so the exists and remove checks and
     * any later onStart all refer to the same task object.
     */
    private var dataTask: PeriodFixedTask? = null

    /**
     * The same id also serves as the PendingIntent request code in updateWidget.
     */
    override fun id() = WorkId.TodayFortuneMiniDataWork.id

    override fun onStart(context: Context) {
        // The run lambda captures the context of the first onStart only, and later calls with
        // another context keep using it.
        if (null == dataTask) {
            dataTask = PeriodFixedTask(
                PeriodFixedTask.PeriodFixedTaskUnit(PeriodFixedTask.PeriodFixedTaskType.HOUR, arrayOf(), TimerTaskUtil.get24IntHours()),
                runOnceNow = true,
                run = { updateData(context) }
            )
        }

        dataTask?.let {
            // The exists check makes repeated onStart calls add the task just once.
            if (!TimerTaskUtil.instance().exists(it)) {
                TimerTaskUtil.instance().put(it)
            }
        }
    }

    override fun onStop() {
        dataTask?.let {
            if (TimerTaskUtil.instance().exists(it)) {
                TimerTaskUtil.instance().remove(it)
            }
        }
    }

    /**
     * Applies textColor with alpha 0x66 (102 of 255, about 40%), so a textColor of FFFFFF gives
     * #66FFFFFF. textColor must be six hex digits, or parseColor throws IllegalArgumentException.
     */
    fun setTextColor(remoteViews: RemoteViews, data: WidgetConstellationSmallData, intArray: IntArray) {
        for (id in intArray) {
            remoteViews.setTextColor(id, Color.parseColor("#66${data.textColor}"))
        }
    }


    override fun updateData(context: Context) {
        // Logged-out users get ARIES. For a session with no constellation, toString() on the null
        // value yields the text "null", and ARIES is passed to valueByName as the fallback
        // argument.
        var constellationName: String = ConstellationEnum.ARIES.name
        if (AuthorityTool.isLogin()) {
            constellationName = AuthorityTool.getSession()?.userBasicInfo?.constellation.toString()
        }
        val typeEnum = ConstellationEnum.valueByName(constellationName, ConstellationEnum.ARIES)
        AppWidgetRepository.getWidgetConstellationTodo(
            context.applicationContext,
            typeEnum
        ).autoReconnection().callback({
            if (it.success()) {
                WidgetDataUtil.updateConstellationTodo(it.thingToDo, it.thingNotToDo, typeEnum)
            }
            // updateWidget runs whether or not the request succeeded, so a failed request still
            // redraws from cached or default data.
            updateWidget(context)
        }).get()
    }

    override fun updateWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val remoteViews =
            RemoteViews(context.packageName, R.layout.widget_today_fortune_mini)

        // A missing cache entry falls back to defaults with fixed texts, and its constellationName
        // then stays ARIES.
        val config = CacheTool.getGsonObject(
            "widget_constellation_small",
            WidgetConstellationSmallData::class.java
        ) ?: WidgetConstellationSmallData().apply {
            thingNotToDo = "吃面条"
            thingToDo = "可爱多"
        }

        // The title is the enum's constellationName followed by a fixed suffix, with ARIES passed
        // as the fallback for unmatched names.
        remoteViews.setTextViewText(
            R.id.constellation_title,
            "${
                ConstellationEnum.valueByName(config.constellationName, ConstellationEnum.ARIES).constellationName
            }今日"
        )
        remoteViews.setTextViewText(R.id.constellation_text_do, config.thingToDo)
        remoteViews.setTextViewText(R.id.constellation_text_not_do, config.thingNotToDo)
        // The title and the do text use textColor at full opacity, because a six-digit #RRGGBB
        // parses as opaque; the setTextColor call below dims the other three ids.
        remoteViews.setTextColor(R.id.constellation_title, Color.parseColor("#${config.textColor}"))

        remoteViews.setTextColor(R.id.constellation_text_do, Color.parseColor("#${config.textColor}"))
        setTextColor(
            remoteViews, config, intArrayOf(
                R.id.constellation_do,
                R.id.constellation_do_icon,
                R.id.constellation_text_not_do
            )
        )

        // Style 0 is a solid color, style 1 an image; without a usable one the default background is shown
        if (
            (config.backgroundStyle == 0 && TextUtils.isEmpty(
                config.backgroundColor
            )) ||
            (config.backgroundStyle == 1 && (TextUtils.isEmpty(
                config.backgroundImagePath
            ) || !File(config.backgroundImagePath).exists()))
        ) {
            // The default drawable is drawn at 110 by 110 dp with no corner radius, and
            // backgroundTrans is applied as its alpha.
            remoteViews.setImageViewBitmap(
                R.id.widget_bg,
                BitmapBlurUtil.applyCornerAndAlpha(
                    BitmapBlurUtil.drawableToBitmap(ResourcesUtil.getDrawable(R.mipmap.widget_bg_default), 110.dp, 110.dp),
                    0.dp,
                    config.backgroundTrans
                )
            )
        } else if (config.backgroundStyle == 0) {

            // backgroundTrans is prefixed as the alpha byte, so trans FF and color 000000 give
            // #FF000000, opaque black, drawn with 20 dp corners.
            remoteViews.setImageViewBitmap(
                R.id.widget_bg, BitmapBlurUtil.drawableToBitmap(
                    ViewBgUtil.createSolidDrawable(
                        Color.parseColor("#${config.backgroundTrans}${config.backgroundColor}"),
                        20.dp
                    ), 110.dp, 110.dp
                )
            )
        } else {
            // Any style other than 0 also reaches this branch and decodes backgroundImagePath,
            // rounded to 10 dp.
            remoteViews.setImageViewBitmap(
                R.id.widget_bg,
                BitmapBlurUtil.applyCornerAndAlpha(
                    BitmapFactory.decodeFile(config.backgroundImagePath), 10.dp, config.backgroundTrans
                )
            )
        }

        // A logged-in user with a constellation opens MainActivity with widget_type 2. A logged-in
        // user without one opens the app's launch intent, or an empty Intent if there is none. A
        // logged-out user opens LoginActivity.
        val intent = if (AuthorityTool.isLogin()) {
            val constellationName = AuthorityTool.getSession()?.userBasicInfo?.constellation
            if (!TextUtils.isEmpty(constellationName)) {
                Intent(context, MainActivity::class.java).apply {
                    putExtra("widget_type", 2)
                }
            } else {
                context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
            }
        } else {
            Intent(context, LoginActivity::class.java)
        }
        // The request code is this work's id, and with flags 0 a matching existing PendingIntent
        // is returned instead of a new one.
        val startActivity =
            PendingIntent.getActivity(context, id(), intent, 0)
        remoteViews.setOnClickPendingIntent(R.id.widget_click_area, startActivity)
        // Passing the ComponentName updates every placed instance of TodayFortuneMiniAppWidget at
        // once.
        appWidgetManager.updateAppWidget(ComponentName(context, TodayFortuneMiniAppWidget::class.java), remoteViews)
    }

}
