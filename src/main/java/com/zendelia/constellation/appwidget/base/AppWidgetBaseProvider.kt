/*
 * Binds each widget provider to one AppWidgetConfig entry and turns the system's widget lifecycle
 * calls into calls on that entry's work. The first placed instance adds the work to the shared
 * KeepLive. Removing the last instance stops the work and removes it by id. Every update asks the
 * work to refresh its data.
 */
package com.zendelia.constellation.appwidget.base

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import com.zendelia.common.keeplive.KeepLive
import com.zendelia.constellation.appwidget.AppWidgetConfig

abstract class AppWidgetBaseProvider(var appWidgetConfig: AppWidgetConfig) : AppWidgetProvider() {
    override fun onDisabled(context: Context) {
        appWidgetConfig.work.onStop()
        KeepLive.get().removeWork(appWidgetConfig.work.id())
    }

    override fun onEnabled(context: Context) {
        KeepLive.get().addWork(appWidgetConfig.work)
    }

    /**
     * The context is nullable here; when it is null, the base call still runs but no refresh
     * happens.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context?.let {
            appWidgetConfig.work.updateData(it)
        }
    }
}
