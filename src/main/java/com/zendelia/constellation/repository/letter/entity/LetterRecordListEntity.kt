/*
 * Holds a page of letter records, inherited from BasePagingEntity, together with the next dispatch
 * time. Each record is an inner DataEntity, and build() returns a new page holding ten filled
 * records and code 0.
 */
package com.zendelia.constellation.repository.letter.entity

import com.google.gson.annotations.SerializedName
import com.zendelia.constellation.entity.BasePagingEntity

class LetterRecordListEntity : BasePagingEntity<LetterRecordListEntity.DataEntity>() {
    var nextLetterDispatchTime: Long = 0

    /**
     * Being inner, each DataEntity needs an outer LetterRecordListEntity instance, which build()
     * supplies from inside its apply block.
     */
    inner class DataEntity {
        var content: String = ""
        var sender: String = ""
        var ascription: String = ""
        var distributedNumber: Int = 0
        var distributionsNumber: Int = 0
        var distributionsEndTime: String = ""
        var isReport: Boolean = false
        var status: String = ""
        var createDate: String = ""
        var createTime: Long = 0
        var updateTime: String = ""
        var sensitiveStatus: String = ""
        var version: Int = 0
        var isHide: Boolean = false
        var matchingId: Long = 0
        var isRead: Boolean = false
        var signature: String = ""
        var fromUserSignature: String = ""
        var toUserSignature: String = ""
        var userId: Int = 0
        var style: String = ""

        /**
         * Gson fills this field from either an "id" or a "letterId" JSON key, so both response
         * shapes land in the same field.
         */
        @SerializedName(value = "id", alternate = ["letterId"])
        var id: Long = 0
        var replyId: Long = 0
    }

    override fun build(): BasePagingEntity<DataEntity> {
        return LetterRecordListEntity().apply {
            // The range 0..9 is inclusive and yields ten records; each sets only content,
            // createTime and sender, and every other field keeps its default.
            for (i in 0..9) {
                val data = DataEntity().apply {
                    content = "你好！\n这是信的内容这是信的内容这是信的内容这是信的内容这是信的内容"
                    createTime = System.currentTimeMillis()
                    sender = "Tester"
                }
                records.add(data)
            }
            // Both code and records are inherited from BasePagingEntity.
            code = 0
        }
    }
}
