/*
 * Declares the chicken-soup widget provider by passing the CHICKEN_SOUP config to the shared base
 * provider.
 */
package com.zendelia.constellation.appwidget.copywrite

import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.appwidget.base.AppWidgetBaseProvider

class CopyWriteAppWidget : AppWidgetBaseProvider(AppWidgetConfig.CHICKEN_SOUP)
