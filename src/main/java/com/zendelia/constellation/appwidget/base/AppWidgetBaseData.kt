/*
 * Holds appearance settings for widget data: background style, transparency, colour, image path
 * and text colour.
 */
package com.zendelia.constellation.appwidget.base

open class AppWidgetBaseData {
    var backgroundStyle = 0
    var backgroundTrans = "CC"
    var backgroundColor = ""
    var backgroundImagePath = ""
    var textColor = "19160B"
}
