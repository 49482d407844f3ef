/*
 * Maps each kind of home-screen widget to its provider class, its data worker and a size label,
 * and drives those workers as a group. The batch methods walk every entry in declaration order and
 * ask AppWidgetManager whether at least one instance of that provider is placed. Only then do they
 * hand the worker to a KeepLive or ask it to refresh. Usage logging runs the other way: it goes
 * from a widget id to the provider's class name, then to the matching entry, whose name and size
 * label are uploaded.
 */
package com.zendelia.constellation.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context

import com.zendelia.common.keeplive.KeepLive
import com.zendelia.constellation.appwidget.base.AppWidgetBaseProvider
import com.zendelia.constellation.appwidget.base.AppWidgetDataWork
import com.zendelia.constellation.appwidget.copywrite.CopyWriteAppWidget
import com.zendelia.constellation.appwidget.copywrite.CopyWriteDataWork
import com.zendelia.constellation.appwidget.today.TodayFortuneAppWidget
import com.zendelia.constellation.appwidget.today.TodayFortuneDataWork
import com.zendelia.constellation.appwidget.todaymini.TodayFortuneMiniAppWidget
import com.zendelia.constellation.appwidget.todaymini.TodayFortuneMiniDataWork
import com.zendelia.constellation.appwidget.weekmood.WeekMoodAppWidget
import com.zendelia.constellation.appwidget.weekmood.WeekMoodDataWork
import com.zendelia.constellation.repository.appwidget.AppWidgetRepository
import com.zendelia.constellation.utils.AuthorityTool

/**
 * Each work value is whatever get() returned when the enum was first initialised, and every later
 * call through that entry reuses that same object.
 */
enum class AppWidgetConfig(
        var appWidget: Class<out AppWidgetBaseProvider>,
        var work: AppWidgetDataWork,
        var widgetSpecifications: String) {
    //运势概览
    FORTUNE_SCORE(TodayFortuneAppWidget::class.java,
            TodayFortuneDataWork.get(), "MEDIUM"),

    //宜忌
    FIT_AND_TABOO(TodayFortuneMiniAppWidget::class.java,
            TodayFortuneMiniDataWork.get(), "SMALL"),

    //鸡汤文
    CHICKEN_SOUP(CopyWriteAppWidget::class.java,
            CopyWriteDataWork.get(), "SMALL"),

    //本周情绪一览
    USER_MOODS(WeekMoodAppWidget::class.java,
            WeekMoodDataWork.get(), "SMALL");

    companion object {
        /**
         * A null or empty id array gives false, and so does any exception the manager throws, so
         * callers cannot tell a failure from "not placed".
         */
        fun isInstalled(context: Context, cls: Class<out AppWidgetProvider>): Boolean {
            try {
                val widgetManager = AppWidgetManager.getInstance(context)
                val ids = widgetManager.getAppWidgetIds(ComponentName(context, cls))
                return ids != null && ids.isNotEmpty()
            } catch (e: Exception) {
            }
            return false
        }

        /**
         * Entries with no placed instance add no work, and runNow is passed through unchanged. The
         * KeepLive passed in is returned so the call can be chained.
         */
        fun batchPutAppWidgetWork(context: Context, keepLive: KeepLive, runNow: Boolean): KeepLive {
            values().forEach {
                if (isInstalled(context, it.appWidget)) {
                    keepLive.addWork(it.work, runNow)
                }
            }
            return keepLive
        }

        /**
         * Calls updateData directly on the caller's thread, one placed widget kind after another.
         */
        fun batchRefreshAppWidgetWork(context: Context) {
            values().forEach {
                if (isInstalled(context, it.appWidget)) {
                    it.work.updateData(context)
                }
            }
        }

        /**
         * Returns without doing anything when the id has no info or no provider. The upload uses
         * the enum constant's name and an empty callback, so the response is ignored.
         */
        fun uploadAppWidgetUseLog(context: Context, appWidgetId: Int) {
            val appWidgetProviderClass = AppWidgetManager.getInstance(context)
                    .getAppWidgetInfo(appWidgetId)?.provider?.className ?: return
            getConfigByAppWidgetProvider(appWidgetProviderClass)?.let {
                AppWidgetRepository.uploadAppWidgetUseLog(
                        context.applicationContext,
                        AuthorityTool.getUserId(),
                        it.widgetSpecifications,
                        it.name
                ).autoReconnection()
                        .callback {}
                        .post()
            }
        }

        /**
         * Matches the fully qualified class name from the provider ComponentName and returns the
         * first hit. It returns null for a provider that no entry lists.
         */
        private fun getConfigByAppWidgetProvider(appWidgetProviderClass: String): AppWidgetConfig? {
            values().forEach {
                if (it.appWidget.name == appWidgetProviderClass) {
                    return it
                }
            }
            return null
        }
    }
}
