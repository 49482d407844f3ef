/*
 * Declares the today-fortune widget provider by passing the FORTUNE_SCORE config to the shared
 * base provider.
 */
package com.zendelia.constellation.appwidget.today

import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.appwidget.base.AppWidgetBaseProvider

class TodayFortuneAppWidget : AppWidgetBaseProvider(AppWidgetConfig.FORTUNE_SCORE)
