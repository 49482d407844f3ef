/*
 * Extends Work with three hooks that each widget worker implements; the provider and the config
 * call updateData and onStop.
 */
package com.zendelia.constellation.appwidget.base

import android.content.Context

import com.zendelia.common.keeplive.Work

abstract class AppWidgetDataWork: Work() {
    abstract fun updateWidget(context: Context)

    abstract fun updateData(context: Context)

    abstract fun onStop()
}
