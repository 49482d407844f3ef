package com.zendelia.constellation.repository.letter

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.constellation.entity.RandomSignNameEntity
import com.zendelia.constellation.repository.letter.entity.LetterDetailEntity
import com.zendelia.constellation.repository.letter.entity.LetterDispatchEntity
import com.zendelia.constellation.repository.letter.entity.LetterDispatchTimeEntity
import com.zendelia.constellation.repository.letter.entity.LetterRecordListEntity
import com.zendelia.constellation.repository.letter.entity.ReplyDetailEntity
import com.zendelia.constellation.repository.letter.entity.UnreadLetterEntity
import com.zendelia.constellation.repository.letter.entity.WriteLetterStatusEntity
import java.util.Locale

object LetterRepository {
    /**
     *  获取写信权限
     */
    fun checkWriteLetterStatus(owner: Any): RestClient<WriteLetterStatusEntity> {
        // No parameters are added, so the path alone selects this request.
        return RestClient(owner, WriteLetterStatusEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/limit")
    }


    /**
     *  写一封信
     */
    fun sendLetter(
        owner: Any,
        content: String,
        signName: String,
        receiverCount: Int,
        letterPaperStyle: String
    ): RestClient<HttpResponse> {
        // The server field names differ from the Kotlin parameter names: signName goes out as
        // "signature", receiverCount as "distributionsNumber" and letterPaperStyle as "style".
        // Renaming a Kotlin parameter does not change the request, but renaming a key string does.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/write")
            .param("content", content)
            .param("signature", signName)
            .param("distributionsNumber", receiverCount)
            .param("style", letterPaperStyle)
    }

    /**
     *  获取随机签名数据
     */
    fun getRandomSignName(owner: Any): RestClient<RandomSignNameEntity> {
        return RestClient(owner, RandomSignNameEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/signature/library")
    }

    /**
     *  分页获取我的信列表
     */
    fun getSendLetterList(owner: Any, currentPage: Int): RestClient<LetterRecordListEntity> {
        // currentPage is passed through as "pageNumber" unchanged. No base or bounds check is
        // applied here.
        return RestClient(owner, LetterRecordListEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/page")
            .param("pageNumber", currentPage)
    }

    /**
     *  分页获取我收到的信列表
     */
    fun getReceivedLetterList(owner: Any, currentPage: Int): RestClient<LetterRecordListEntity> {
        return RestClient(owner, LetterRecordListEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/received/page")
            .param("pageNumber", currentPage)
    }

    /**
     *  分页获取我回复的信列表
     */
    fun getRepliedLetterList(owner: Any, currentPage: Int): RestClient<LetterRecordListEntity> {
        return RestClient(owner, LetterRecordListEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply/page")
            .param("pageNumber", currentPage)
    }

    /**
     *  回复信
     */
    fun replyLetter(owner: Any, id: Long, content: String, style: String): RestClient<HttpResponse> {
        // This id is sent under the key "matchingId", not as a letter id.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply")
            .param("matchingId", id)
            .param("content", content)
            .param("style", style)
    }

    /**
     *  请求分发信件
     */
    fun requestDispatchLetter(owner: Any): RestClient<LetterDispatchEntity> {
        return RestClient(owner, LetterDispatchEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/distribute")
    }

    /**
     *  获取下次分发的剩余时间
     */
    fun getNextLetterDispatchTime(owner: Any): RestClient<LetterDispatchTimeEntity> {
        return RestClient(owner, LetterDispatchTimeEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/next/remaining")
    }

    /**
     *  获取我发送的信的详情
     */
    fun getLetterDetail(owner: Any, id: Long): RestClient<LetterDetailEntity> {
        // The id is put into the path rather than a query parameter. For example, id = 42 requests
        // "letter/detail/42".
        return RestClient(owner, LetterDetailEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/detail/%d".format(Locale.ROOT, id))
    }

    /**
     *  根据ID获取我收到的信内容
     */
    fun getReceivedLetterDetail(owner: Any, id: Long): RestClient<LetterDetailEntity> {
        return RestClient(owner, LetterDetailEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/received/detail/%d".format(Locale.ROOT, id))
    }

    /**
     *  根据ID获取我回复的信内容
     */
    fun getRepliedLetterDetail(owner: Any, id: Long): RestClient<LetterDetailEntity> {
        return RestClient(owner, LetterDetailEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply/detail/%d".format(Locale.ROOT, id))
    }

    /**
     *  根据信匹配的ID获取回复
     */
    fun getSingleReplyLetter(owner: Any, id: Long): RestClient<ReplyDetailEntity> {
        return RestClient(owner, ReplyDetailEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply/%d".format(Locale.ROOT, id))
    }

    /**
     *  删除我发的信
     */
    fun deleteMyLetter(owner: Any, id: Long): RestClient<HttpResponse> {
        // Sent, received and reply letters each have their own delete path: "letter/delete",
        // "letter/received/delete" and "letter/reply/delete". The same id under another prefix is
        // a different request.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/delete/%d".format(Locale.ROOT, id))
    }

    /**
     *  删除我收的信
     */
    fun deleteReceivedLetter(owner: Any, id: Long): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/received/delete/%d".format(Locale.ROOT, id))
    }

    /**
     *  删除回复内容
     */
    fun deleteFeedbackLetter(owner: Any, id: Long): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply/delete/%d".format(Locale.ROOT, id))
    }

    /**
     *  信件举报
     */
    fun complaintLetter(
        owner: Any,
        id: Long,
        matchingId: Long,
        replyId: Long,
        contact: String,
        content: String
    ): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/report")
            .param("letterId", id)
            .param("matchingId", matchingId)
            .apply {
                // replyId is added only when it is positive, so zero or a negative value leaves
                // the field out of the request. For example, replyId = 0 sends only letterId,
                // matchingId, contact and reportContent.
                if (replyId > 0) {
                    param("replyId", replyId)
                }
            }
            .param("contact", contact)
            .param("reportContent", content)

    }

    /**
     *  将收到的信设为已读
     */
    fun setReceivedRead(owner: Any, id: Long): RestClient<HttpResponse> {
        // Marking as read is split by path prefix the same way: "letter/received/read" here and
        // "letter/reply/read" in setRepliedRead.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/received/read/%d".format(Locale.ROOT, id))
    }

    /**
     *  将回复的信设为已读
     */
    fun setRepliedRead(owner: Any, id: Long): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply/read/%d".format(Locale.ROOT, id))
    }

    /**
     *  获取收到的信的未读信件数
     */
    fun getReceivedUnreadCount(owner: Any): RestClient<UnreadLetterEntity> {
        return RestClient(owner, UnreadLetterEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/received/unread/number")
    }

    /**
     *  获取回信的未读信件数
     */
    fun getReplyUnreadCount(owner: Any): RestClient<UnreadLetterEntity> {
        return RestClient(owner, UnreadLetterEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/reply/unread/number")
    }

    /**
     *  发信者查看回信详情
     */
    fun getMainLetterDetail(owner: Any, id: Long): RestClient<ReplyDetailEntity> {
        // This uses the same response type as getSingleReplyLetter but a different path,
        // "letter/%d" with no "reply" segment. The two calls are not interchangeable.
        return RestClient(owner, ReplyDetailEntity::class.java)
            .attachToLifecycle()
            .realUrl("letter/%d".format(Locale.ROOT, id))
    }

    /**
     *  给一个抱抱
     */
    fun giveAHug(owner: Any, id: Long): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl("letter/embrace/%d".format(Locale.ROOT, id))
    }

}
