/*
 * Holds one page of troubles for a month as DataEntity records, and build() returns a 30-record
 * sample.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

import com.zendelia.constellation.entity.BasePagingEntity

class MonthTroubleListEntity : BasePagingEntity<MonthTroubleListEntity.DataEntity>() {
    /**
     * Inner class, so each DataEntity needs an enclosing MonthTroubleListEntity; inside build's
     * apply, the new list serves as that instance.
     */
    inner class DataEntity{
        var content=""
        var submitTime=0L
        var id=0L
        var troubleStatus=""
        var isDecide=false
        var isComplete=false
        var position=0
        var month=0
        var year=0
    }

    override fun build(): BasePagingEntity<DataEntity> {
        return MonthTroubleListEntity().apply {
            for(i in 1..30) {
                val dataEntity = DataEntity().apply {
                    content = "什么时候可以发财$i"
                    submitTime = System.currentTimeMillis()
                }
                records.add(dataEntity)
            }
            setCode(0)
        }
    }

}
