/*
 * Holds per-month trouble counts as DataEntity records, with build() returning a sample list.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

import com.zendelia.constellation.entity.BasePagingEntity

class MonthSorrowNumBeanList : BasePagingEntity<MonthSorrowNumBeanList.DataEntity>() {
    class DataEntity {
        var number = 0
        var month = 0
        var isChose = false
    }

    /**
     * build() adds 30 identical records, each with month 6 and number 6; isChose stays false.
     */
    override fun build(): BasePagingEntity<DataEntity> {
        return MonthSorrowNumBeanList().apply {
            for(i in 0 until 30) {
                val dataEntity = DataEntity().apply {
                    month = 6
                    number=6
                }
                records.add(dataEntity)
            }
            setCode(0)
        }
    }
}
