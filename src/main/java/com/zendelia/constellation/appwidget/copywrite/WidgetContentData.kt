/*
 * Holds the cached chicken-soup widget text and styling, defaulting to an opaque background and
 * white text.
 */
package com.zendelia.constellation.appwidget.copywrite

import com.zendelia.constellation.appwidget.base.AppWidgetBaseData

class WidgetContentData : AppWidgetBaseData() {

    init {
        backgroundTrans = "FF"
        textColor = "FFFFFF"
    }

    var content: String = ""
}
