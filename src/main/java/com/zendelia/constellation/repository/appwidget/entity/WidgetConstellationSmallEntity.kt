/*
 * Daily widget entity holding what to do and what to avoid as strings. build() returns a fresh
 * instance with both strings empty.
 */
package com.zendelia.constellation.repository.appwidget.entity

import com.zendelia.constellation.entity.BaseBean

class WidgetConstellationSmallEntity : BaseBean<WidgetConstellationSmallEntity>() {


    /**
     * 宜
     */
    var thingToDo: String = ""

    /**
     * 忌
     */
    var thingNotToDo: String = ""

    override fun build(): WidgetConstellationSmallEntity {
        return WidgetConstellationSmallEntity()
    }
}
