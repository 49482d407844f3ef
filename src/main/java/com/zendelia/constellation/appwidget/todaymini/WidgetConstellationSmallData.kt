/*
 * Cached settings that TodayFortuneMiniDataWork renders: the two texts and the constellation name,
 * on top of the base widget data.
 */
package com.zendelia.constellation.appwidget.todaymini

import com.zendelia.constellation.appwidget.base.AppWidgetBaseData
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum

class WidgetConstellationSmallData : AppWidgetBaseData() {
    var thingNotToDo: String = ""
    var thingToDo: String = ""
    var constellationName: String = ConstellationEnum.ARIES.name//星座名称

    /**
     * The defaults give an opaque background alpha and white text.
     */
    init {
        backgroundTrans = "FF"
        textColor = "FFFFFF"
    }

}
