/*
 * Reads a widget's size from its AppWidgetManager options and converts it from dp to pixels using
 * the screen density.
 */
package com.zendelia.common.utils

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration

/**
 * 获取AppWidget真实宽高
 */
class AppWidgetSizeProvider(private val context: Context) {
    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    private fun dip(context: Context, value: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Truncates toward zero: 110 dp at density 2.75 gives 302.5, returned as 302.
        return (value * scale).toInt()
    }

    private fun getWidgetSizeInDp(widgetId: Int, key: String): Int {
        val options = appWidgetManager.getAppWidgetOptions(widgetId)
        // Returns 0 when the option is not present in the widget's options.
        return options.getInt(key, 0)
    }

    private fun getWidgetWidth(isPortrait: Boolean, widgetId: Int): Int {
        // Portrait reads the minimum width but the maximum height; landscape reads the maximum
        // width and minimum height.
        return if (isPortrait) getWidgetSizeInDp(widgetId,
            AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) else getWidgetSizeInDp(
            widgetId,
            AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
    }

    private fun getWidgetHeight(isPortrait: Boolean, widgetId: Int): Int {
        return if (isPortrait) getWidgetSizeInDp(widgetId,
            AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) else getWidgetSizeInDp(
            widgetId,
            AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
    }

    /**
     * 获取小部件当前真实宽高
     *
     * @return 返回小部件宽高,[Pair.first]:宽度 [Pair.second]:高度
     */
    fun getWidgetsSize(widgetId:Int): Pair<Int, Int> {
        val isPortrait = context.resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT
        val width = getWidgetWidth(isPortrait, widgetId)
        val height = getWidgetHeight(isPortrait, widgetId)
        // Despite their names, these hold pixel values, since dip multiplies by density.
        val dpWidth = dip(context, width)
        val dpHeigh = dip(context, height)
        return Pair(dpWidth, dpHeigh)
    }
}
