/*
 * Keeps a home-screen text widget filled with copy fetched from AppRepository and drawn through
 * RemoteViews. onStart registers an HOUR-type PeriodFixedTask with TimerTaskUtil, and onStop
 * removes it. Each run of the task calls updateData, which requests the text, stores it through
 * WidgetDataUtil on success and then calls updateWidget. updateWidget reads the cached
 * WidgetContentData, picks a background from its style fields, builds a tap target from the login
 * state and pushes the views to every CopyWriteAppWidget instance. get() hands out one shared
 * instance.
 */
package com.zendelia.constellation.appwidget.copywrite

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
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.DateUtil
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
import com.zendelia.constellation.entity.SingleTextEnum
import com.zendelia.constellation.global.WorkId
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import java.io.File

class CopyWriteDataWork private constructor() : AppWidgetDataWork() {

    /**
     * Built on the first onStart and reused after that, so its callback keeps the Context from
     * that first call.
     */
    private var dataTask: PeriodFixedTask? = null

    /**
     * Also used as the PendingIntent request code in updateWidget.
     */
    override fun id() = WorkId.CopyWriteDataWork.id

    override fun onStart(context: Context) {
        if (dataTask == null)
            dataTask = PeriodFixedTask(PeriodFixedTask.PeriodFixedTaskUnit(PeriodFixedTask.PeriodFixedTaskType.HOUR, arrayOf(), TimerTaskUtil.get24IntHours())) { updateData(context) }
        // Registers only when TimerTaskUtil does not already hold the task, so calling onStart
        // twice does not schedule it twice.
        dataTask?.let { if (!TimerTaskUtil.instance().exists(it)) TimerTaskUtil.instance().put(it) }
    }


    /**
     * Unregisters the task but keeps the reference, so a later onStart registers the same instance
     * again.
     */
    override fun onStop() {
        dataTask?.let { if (TimerTaskUtil.instance().exists(it)) TimerTaskUtil.instance().remove(it) }
    }

    override fun updateData(context: Context) {
        AppRepository.getSingleText(context.applicationContext, SingleTextEnum.HOME_PAGE_CHICKEN_SOUP.tag)
            .autoReconnection()
            .callback({
                // On failure nothing is stored, but the widget is still redrawn with its cached or
                // default content.
                if (it.success())
                    WidgetDataUtil.updateContent(it.copywriter)
                // Runs after updateContent, so any newly stored text is in place when the widget
                // re-reads its cache.
                updateWidget(context)
            })
            .get()
    }


    override fun updateWidget(context: Context) {
        val views = RemoteViews(context.packageName, R.layout.copywrite_widget_view)
        // Falls back to a new WidgetContentData when nothing is cached under widget_content. Its
        // init gives an opaque background alpha of FF and white text, and a built-in line is set
        // as the content.
        val contentData = CacheTool.getGsonObject("widget_content", WidgetContentData::class.java)
                ?: WidgetContentData().apply { content = "我爱你，就像风走了几万里，不问归期" }
        views.run {
            setTextViewText(R.id.widget_date_tv, DateUtil.formatNow("MM/dd"))
            setTextViewText(R.id.widget_content_tv, contentData.content)
            // textColor is stored without the hash, so FFFFFF becomes #FFFFFF. A non-hex value
            // makes parseColor throw.
            setTextColor(R.id.widget_content_tv, Color.parseColor("#${contentData.textColor}"))
            setTextColor(R.id.widget_date_tv, Color.parseColor("#${contentData.textColor}"))
            // Without a usable colour or image, the default background drawable is shown
            when {
                // Style 0 means a solid colour. With no colour set, the default drawable is
                // rendered at 110x110 dp with no corner rounding, using the stored transparency.
                contentData.backgroundStyle == 0
                    && TextUtils.isEmpty(contentData.backgroundColor) ->
                    setImageViewBitmap(
                        R.id.widget_bg_iv,
                        BitmapBlurUtil.roundBitmap(
                            BitmapBlurUtil.drawableToBitmap(
                                ResourcesUtil.getDrawable(R.drawable.appwidget_bg),
                                110.getDp(),
                                110.getDp()
                            ), 0.getDp(), contentData.backgroundTrans
                        )
                    )
                // Style 1 means a user image. An empty path, or a path whose file no longer
                // exists, falls back to the same default bitmap. Style 1 with an existing file,
                // and any style other than 0 or 1, reach the last branch, which decodes the file
                // and rounds it by 10 dp.
                contentData.backgroundStyle == 1
                    && (TextUtils.isEmpty(contentData.backgroundImagePath)
                    || !File(contentData.backgroundImagePath ?: "").exists()) ->
                    setImageViewBitmap(
                        R.id.widget_bg_iv,
                        BitmapBlurUtil.roundBitmap(
                            BitmapBlurUtil.drawableToBitmap(
                                ResourcesUtil.getDrawable(R.drawable.appwidget_bg),
                                110.getDp(),
                                110.getDp()
                            ), 0.getDp(), contentData.backgroundTrans
                        )
                    )
                // Alpha and RGB are concatenated here: trans 80 with colour 336699 gives
                // #80336699, a half-transparent blue drawn with 20 dp corners.
                contentData.backgroundStyle == 0 ->
                    setImageViewBitmap(
                        R.id.widget_bg_iv,
                        BitmapBlurUtil.drawableToBitmap(
                            ViewBgUtil.createSolidDrawable(
                                Color.parseColor("#${contentData.backgroundTrans}${contentData.backgroundColor}"),
                                20.getDp()
                            ), 110.getDp(), 110.getDp()
                        )
                    )
                else ->
                    setImageViewBitmap(
                        R.id.widget_bg_iv,
                        BitmapBlurUtil.roundBitmap(
                            BitmapFactory.decodeFile(contentData.backgroundImagePath),
                            10.getDp(),
                            contentData.backgroundTrans
                        )
                    )
            }

            // A logged-in user with a constellation set opens MainActivity directly. A logged-in
            // user without one goes through the app's launch intent, and anyone else gets
            // LoginActivity.
            val intent = when {
                AuthorityTool.isLogin()
                    && !TextUtils.isEmpty(AuthorityTool.getSession()?.userBasicInfo?.constellation) -> Intent(
                    context,
                    MainActivity::class.java
                )
                AuthorityTool.isLogin() -> {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, and an empty Intent is used in that case.
                    context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
                }
                else -> Intent(context, LoginActivity::class.java)
            }
            val pintent = PendingIntent.getActivity(context, id(), intent, 0)
            // The whole container acts as the click area.
            setOnClickPendingIntent(R.id.widget_container, pintent)
        }
        // Addressing the provider by ComponentName updates every placed instance of this widget at
        // once.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(ComponentName(context, CopyWriteAppWidget::class.java), views)
    }

    companion object {
        /**
         * The lazy delegate builds the instance on first access, and the private constructor
         * leaves this as the only instance.
         */
        private val copyWriteDataWork: CopyWriteDataWork by lazy { CopyWriteDataWork() }

        /**
         * The lazy delegate already guards the first construction by default, and this method adds
         * its own lock on top.
         */
        @Synchronized
        fun get() = copyWriteDataWork
    }


}
