/*
 * Holds one set of fortune results: career, love, wealth, health and composite scores, text labels
 * and details, and lucky color, number and advice. build() returns a new instance with the fields
 * it assigns set to empty strings or zero, and with the inherited code field set to 0.
 */
package com.zendelia.constellation.repository.constellation.entity

import com.zendelia.constellation.entity.BaseBean

class FortuneEntity : BaseBean<FortuneEntity>() {
    var careerFortuneDetail: String = ""
    var careerFortuneLabel: String = ""
    /**
     * No range is checked on any score, and 0 is also the default, so a real zero score looks the
     * same as one that was never set.
     */
    var careerScore: Int = 0
    var compositeFortuneDetail: String = ""
    var compositeFortuneLabel: String = ""
    var compositeScore: Int = 0
    var healthScore: Int = 0
    var loveFortuneDetail: String = ""
    var loveFortuneLabel: String = ""
    var loveScore: Int = 0
    var luckyColor: String = ""
    var luckyNumber: Int = 0
    var speedDatingConstellation: String = ""
    var thingNotToDo: String = ""
    var thingToDo: String = ""
    var wealthFortuneDetail: String = ""
    var wealthFortuneLabel: String = ""
    var wealthScore: Int = 0
    /**
     * Builds a separate object and leaves this one unchanged. The assignments repeat the declared
     * defaults, so the result matches a newly constructed instance apart from code.
     */
    override fun build(): FortuneEntity {
        val data = FortuneEntity()
        data.careerFortuneDetail = ""
        data.careerFortuneLabel = ""
        data.careerScore = 0
        data.compositeFortuneDetail = ""
        data.compositeFortuneLabel = ""
        data.compositeScore = 0
        data.healthScore = 0
        data.loveFortuneDetail = ""
        data.loveFortuneLabel = ""
        data.loveScore = 0
        data.luckyColor = ""
        data.luckyNumber = 0
        data.speedDatingConstellation = ""
        data.thingNotToDo = ""
        data.wealthFortuneDetail = ""
        data.wealthFortuneLabel = ""
        data.wealthScore = 0
        data.code = 0
        return data
    }
}
