/*
 * Holds the widget state cached under "widget_constellation_big": four scores and the
 * constellation name. The init block presets the text color and a "99" background alpha.
 */
package com.zendelia.constellation.appwidget.today

import com.zendelia.constellation.appwidget.base.AppWidgetBaseData
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum

/**
 * TodayFortuneDataWork 保存 键值
 */
class WidgetConstellationBigData: AppWidgetBaseData() {

    var compositeScore: Int = 0
    var loveScore: Int = 0
    var careerScore: Int = 0
    var wealthScore: Int = 0
    var constellationName : String = ConstellationEnum.ARIES.name

    init {
        backgroundTrans = "99"
        textColor = "19160B"
    }

}
