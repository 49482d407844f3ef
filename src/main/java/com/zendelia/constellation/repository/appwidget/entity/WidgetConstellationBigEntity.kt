/*
 * Widget fortune scores for career, overall, love and wealth, all integers defaulting to 0.
 * build() returns a new instance with every score still at 0.
 */
package com.zendelia.constellation.repository.appwidget.entity

import com.zendelia.constellation.entity.BaseBean

class WidgetConstellationBigEntity : BaseBean<WidgetConstellationBigEntity>() {


    /**
     * 事业评分
     */
    var careerScore: Int = 0

    /**
     * 综合评分
     */
    var compositeScore: Int = 0

    /**
     * 爱情评分
     */
    var loveScore: Int = 0

    /**
     * 财富评分
     */
    var wealthScore: Int = 0


    override fun build(): WidgetConstellationBigEntity {
        return WidgetConstellationBigEntity()
    }
}
