/*
 * Holds one letter's content, timing, signatures, embrace avatars and replies, with replies as
 * inner LetterReply objects. Each build() returns a new instance filled with fixed values and
 * leaves the receiver unchanged; the outer build() does not add anything to letterReply.
 */
package com.zendelia.constellation.repository.letter.entity

import com.zendelia.constellation.activities.letter.paper.LetterPaperEnum
import com.zendelia.constellation.entity.BaseBean
import com.zendelia.constellation.utils.AuthorityTool

class LetterDetailEntity : BaseBean<LetterDetailEntity>() {
    var letterId: Long = 0
    var content: String = ""
    var createTime: Long = 0
    var distributionsEndTime: Long = 0
    var matchingId: Long = 0
    var replyId: Long = 0
    var embraceHeadImg: MutableList<String> = arrayListOf()
    var isEmbrace: Boolean = false
    var letterReply: MutableList<LetterReply> = arrayListOf()
    var isRead: Boolean = false
    var isReply: Boolean = false
    var signature: String = ""
    var fromUserSignature: String = ""
    var toUserSignature: String = ""
    var status: String = ""
    var canReply: Boolean = false
    /**
     * The paper style is stored as a LetterPaperEnum constant's name string; it starts as the
     * default paper, and build() switches it to the girl paper's name.
     */
    var style: String = LetterPaperEnum.LETTER_PAPER_DEFAULT.name

    override fun build(): LetterDetailEntity {
        return LetterDetailEntity().apply {
            val builder = StringBuilder()
            // The range 0..2 is inclusive, so the sentence is appended three times, and the same
            // range below adds three identical image URLs.
            for (i in 0..2) {
                builder.append("这是写信内容这是写信内容这是写信内容这是写信内容这是写信内容这是写信内容这是写信内容这是写信")
            }
            content = builder.toString()
            // Each timestamp comes from its own currentTimeMillis call, so the two values can
            // differ slightly.
            createTime = System.currentTimeMillis()
            distributionsEndTime = System.currentTimeMillis()
            for (i in 0..2) {
                embraceHeadImg.add("https://pic4.zhimg.com/v2-4dcbe3a6b34d141ed5eeb214e3369863_1440w.jpg")
            }
            signature = "喜洋洋"
            isEmbrace = false
            style = LetterPaperEnum.LETTER_PAPER_GIRL.name
        }
    }


    /**
     * As an inner class, every LetterReply is bound to a LetterDetailEntity; build() can call
     * LetterReply() directly because it reuses its own outer instance.
     */
    inner class LetterReply : BaseBean<LetterReply>() {
        var letterId: Long = 0
        var content: String = ""
        var createTime: Long = 0
        var matchingId: Long = 0
        var replyId: Long = 0
        var signature: String = ""
        var fromUserSignature: String = ""
        var toUserSignature: String = ""
        var isReply: Boolean = false
        var isRead: Boolean = false
        var senderUserId: Long = 0

        override fun build(): LetterReply {
            return LetterReply().apply {
                content = "这是回信内容"
                signature = "喜洋洋"
                // The sender id is read from AuthorityTool when build() runs, so it reflects
                // whatever user that call returns at that moment.
                senderUserId = AuthorityTool.getUserId()
            }
        }
    }
}
