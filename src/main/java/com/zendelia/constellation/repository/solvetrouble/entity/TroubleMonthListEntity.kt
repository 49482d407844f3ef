/*
 * Holds one month's trouble record for a paged list, with its year, month, submit time, status
 * text and decision flags; build() gives a default instance whose fields are all reset.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

import com.zendelia.constellation.entity.BasePagingEntity

class TroubleMonthListEntity : BasePagingEntity<TroubleMonthListEntity>() {

    var isComplete: Boolean = false
    var isDecide: Boolean = false
    var month: Int = 0
    var submitTime: Long = 0
    var troubleStatus: String = ""
    var year: Int = 0
    /**
     * Each call creates a new object instead of resetting this one, and also sets the inherited
     * code to 0.
     */
    override fun build(): BasePagingEntity<TroubleMonthListEntity> {
        return TroubleMonthListEntity().apply {
            isComplete = false
            isDecide = false
            month = 0
            submitTime = 0
            troubleStatus = ""
            year = 0
            code = 0
        }
    }
}
