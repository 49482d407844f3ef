/*
 * One barrage question with its category, text, emphasis flag and order, typed as a paging entity;
 * build() returns an instance with empty strings, false, 0 and code 0.
 */
package com.zendelia.constellation.repository.solvedoubt.entity

import com.zendelia.constellation.entity.BasePagingEntity

/**
 * 弹幕列表实体
 */
class QuestionBarrageListEntity :
    BasePagingEntity<QuestionBarrageListEntity>() {
    var category: String = ""
    var content: String = ""
    var questionIsEmphasis: Boolean = false
    var questionOrder: Int = 0

    override fun build(): BasePagingEntity<QuestionBarrageListEntity> {
        val data = QuestionBarrageListEntity()
        data.category = ""
        data.content = ""
        data.questionIsEmphasis = false
        data.questionOrder = 0
        data.code = 0
        return data
    }


}
