/*
 * Holds a page of solved troubles with id, content and createTime, and build() returns a sample
 * page.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

import com.zendelia.constellation.entity.BasePagingEntity

class TroubleListEntity: BasePagingEntity<TroubleListEntity.DataEntity>() {
    inner class DataEntity {
        var id = 0L
        var content: String = ""
        var createTime = 0L
    }

    override fun build(): BasePagingEntity<DataEntity> {
        return TroubleListEntity().apply {
            // Thirty records numbered 1 to 30 in content, all with the current time and id 0.
            for (i in 1..30) {
                val data = DataEntity().apply {
                    content = "什么时候可以发财$i"
                    createTime = System.currentTimeMillis()
                }
                records.add(data)
            }
            setCode(0)
        }
    }
}
