/*
 * Holds a reply's content, signatures, user ids, letter identifiers and paper style. build()
 * returns a new instance with fixed signatures, the current time, repeated text and the default
 * paper.
 */
package com.zendelia.constellation.repository.letter.entity

import com.google.gson.annotations.SerializedName
import com.zendelia.constellation.activities.letter.paper.LetterPaperEnum
import com.zendelia.constellation.entity.BaseBean

class ReplyDetailEntity : BaseBean<ReplyDetailEntity>() {
    var content: String = ""
    var signature: String = ""
    var fromUserSignature: String = ""
    var sourceUserId: Long = 0
    var toUserId: Long = 0
    var userId: Long = 0
    var createTime: Long = 0
    /**
     * Gson reads this from "letterId", or from "id" as the alternate; this is the reverse of how
     * LetterRecordListEntity maps its id field.
     */
    @SerializedName(value = "letterId", alternate = ["id"])
    var letterId: Long = 0
    var replyId: Long = 0
    var matchingId: Long = 0
    var toUserSignature: String = ""
    var style: String = ""
    var fromUserId: Long = 0
    var isEmbrace: Boolean = false

    override fun build(): ReplyDetailEntity {
        return ReplyDetailEntity().apply {
            fromUserSignature = "李四"
            toUserSignature = "张三"
            createTime = System.currentTimeMillis()
            val builder = StringBuilder()
            // The range 0..10 is inclusive, so the text is appended eleven times.
            for (i in 0..10) {
                builder.append("就按了会计师对方了解案了会计师对方了解案件是了解对方就按了会计师对方了解方就按了会计师对方了解案件是解对方")
            }
            content = builder.toString()
            // The field's own initializer is an empty string, so only instances made by build()
            // carry the default paper's name.
            style = LetterPaperEnum.LETTER_PAPER_DEFAULT.name
        }
    }
}
