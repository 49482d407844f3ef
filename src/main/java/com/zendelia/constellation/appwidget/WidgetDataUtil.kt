/*
 * Writes the latest horoscope values into cached objects, one cache key per widget kind. Each
 * method loads the stored object or a fresh default, overwrites only the fields it owns and saves
 * it back, so other fields already stored under that key are kept.
 */
package com.zendelia.constellation.appwidget

import com.zendelia.common.utils.CacheTool
import com.zendelia.constellation.appwidget.copywrite.WidgetContentData
import com.zendelia.constellation.appwidget.today.WidgetConstellationBigData
import com.zendelia.constellation.appwidget.todaymini.WidgetConstellationSmallData
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum

object WidgetDataUtil {

    /**
     * All four scores and the constellation are written together, so a partial update is not
     * possible through this method. constellationName stores the enum constant's name, not a
     * display label.
     */
    fun updateConstellationScore(
        compositeScore: Int,
        loveScore: Int,
        careerScore: Int,
        wealthScore: Int,
        currentConstellation: ConstellationEnum
    ) {
        val data = CacheTool.getGsonObject("widget_constellation_big", WidgetConstellationBigData::class.java)
                ?: WidgetConstellationBigData()
        data.compositeScore = compositeScore
        data.loveScore = loveScore
        data.careerScore = careerScore
        data.wealthScore = wealthScore
        data.constellationName = currentConstellation.name
        CacheTool.putGsonObject("widget_constellation_big", data)
    }

    /**
     * The cache key is a literal string, and anything reading this data has to use the same
     * spelling.
     */
    fun updateConstellationTodo(
        todo: String,
        notTodo: String,
        currentConstellation: ConstellationEnum
    ) {
        val data = CacheTool.getGsonObject("widget_constellation_small", WidgetConstellationSmallData::class.java)
                ?: WidgetConstellationSmallData()
        data.thingToDo = todo
        data.thingNotToDo = notTodo
        data.constellationName = currentConstellation.name
        CacheTool.putGsonObject("widget_constellation_small", data)
    }

    /**
     * Unlike the other two updates, this one records no constellation and only replaces the text.
     */
    fun updateContent(content: String) {
        val data = CacheTool.getGsonObject("widget_content", WidgetContentData::class.java)
                ?: WidgetContentData()
        data.content = content
        CacheTool.putGsonObject("widget_content", data)
    }
}
