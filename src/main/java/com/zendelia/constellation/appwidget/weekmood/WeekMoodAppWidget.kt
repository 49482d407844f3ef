/*
 * The home-screen widget provider for the week-mood view, built on AppWidgetBaseProvider with
 * AppWidgetConfig.USER_MOODS.
 */
package com.zendelia.constellation.appwidget.weekmood

import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.appwidget.base.AppWidgetBaseProvider

class WeekMoodAppWidget : AppWidgetBaseProvider(AppWidgetConfig.USER_MOODS)
