/*
 * Cached week-mood widget settings: opaque background alpha "FF", white text by default, plus
 * per-day mood entries.
 */
package com.zendelia.constellation.appwidget.weekmood

import com.zendelia.constellation.appwidget.base.AppWidgetBaseData
import com.zendelia.constellation.repository.app.entity.MoodRecordEntity

class WidgetWeekMoodData : AppWidgetBaseData() {
    init {
        backgroundTrans = "FF"
        textColor = "FFFFFF"
    }

    var moodList: ArrayList<MoodRecordEntity> = arrayListOf()
}
