/*
 * Models one page of past tarot readings, each cut down to its question text, creation time, id
 * and the three card pictures. build fills a new page with ten generated entries.
 */
package com.zendelia.constellation.repository.solvedoubt.entity

import com.zendelia.constellation.entity.BasePagingEntity

class TarotRecordListEntity : BasePagingEntity<TarotRecordListEntity.DataEntity>() {

    /**
     * Declared inner, so each DataEntity holds a reference to an enclosing TarotRecordListEntity
     * and can only be created through one.
     */
    inner class DataEntity {
        var createTime: Long = 0
        var id: Int = 0
        var content: String = ""
        var tarotCurrentPicture: String = ""
        var tarotObstaclePicture: String = ""
        var tarotResultPicture: String = ""
    }

    // Builds a sample page of ten records
    override fun build(): BasePagingEntity<DataEntity> {
        return TarotRecordListEntity().apply {
            var i = 0
            // The counter is incremented before each add, so i runs from 1 through 10 and the
            // contents end in 1 to 10. The id is never set and stays 0 for every entry.
            do {
                i++
                records.add(DataEntity().apply {
                    content = "什么时候可以发财$i"
                    createTime = System.currentTimeMillis()
                    tarotCurrentPicture = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3535222276,3943130922&fm=26&gp=0.jpg"
                    tarotObstaclePicture = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3535222276,3943130922&fm=26&gp=0.jpg"
                    tarotResultPicture = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3535222276,3943130922&fm=26&gp=0.jpg"
                })
            } while (i < 10)
            code = 0
        }
    }
}
