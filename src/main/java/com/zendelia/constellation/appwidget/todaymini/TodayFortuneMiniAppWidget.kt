/*
 * Widget provider whose only behavior comes from the base provider, built with the FIT_AND_TABOO
 * config.
 */
package com.zendelia.constellation.appwidget.todaymini

import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.appwidget.base.AppWidgetBaseProvider

class TodayFortuneMiniAppWidget : AppWidgetBaseProvider(AppWidgetConfig.FIT_AND_TABOO)
