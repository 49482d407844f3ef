/*
 * Builds typed RestClient requests for the tarot features: submitting a draw record, starting a
 * draw, paging and deleting history records, fetching one record's details and loading question
 * barrage. Each method creates the client with the caller's owner, calls attachToLifecycle before
 * setting the path from SolveDoubtApi, then adds any parameters and returns the configured client.
 * Nothing here keeps state between calls.
 */
package com.zendelia.constellation.repository.solvedoubt

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.solvedoubt.entity.QuestionBarrageListEntity
import com.zendelia.constellation.repository.solvedoubt.entity.TarotRecordEntity
import com.zendelia.constellation.repository.solvedoubt.entity.TarotRecordListEntity
import java.util.Locale

object SolveDoubtRepository {
    /**
     * 提交抽牌记录
     */
    fun submitDrawRecord(
        owner: Any,
        category: String,
        content: String,
        tarotCurrent: String,
        tarotCurrentPlace: String,
        tarotObstacle: String,
        tarotObstaclePlace: String,
        tarotResult: String,
        tarotResultPlace: String
    ): RestClient<TarotRecordEntity> {
        // Each argument becomes one request parameter under its own name; the three card and place
        // strings are passed as given, with no check here that they match TarotEnum or
        // TarotPlaceEnum.
        return RestClient(owner, TarotRecordEntity::class.java)
            .attachToLifecycle()
            .realUrl(SolveDoubtApi.SUBMIT_DRAW_RECORD)
            .param("category", category)
            .param("content", content)
            .param("tarotCurrent", tarotCurrent)
            .param("tarotCurrentPlace", tarotCurrentPlace)
            .param("tarotObstacle", tarotObstacle)
            .param("tarotObstaclePlace", tarotObstaclePlace)
            .param("tarotResult", tarotResult)
            .param("tarotResultPlace", tarotResultPlace)
    }


    /**
     * 开始抽牌
     */
    fun startDraw(
        owner: Any
    ): RestClient<TarotRecordEntity> {
        return RestClient(owner, TarotRecordEntity::class.java)
            .attachToLifecycle()
            .realUrl(SolveDoubtApi.START_DRAW)
    }

    /**
     * 获取我的塔罗记录/下一页
     */
    fun getTarotRecords(
        owner: Any,
        currentPage: Int
    ): RestClient<TarotRecordListEntity> {
        // Page size is fixed at 10 here; currentPage is sent unchanged, so callers advance it
        // themselves to load the next page.
        return RestClient(owner, TarotRecordListEntity::class.java)
            .attachToLifecycle()
            .realUrl(SolveDoubtApi.GET_TAROT_RECORDS)
            .param("pageNumber", currentPage)
            .param("pageSize", 10)
    }

    /**
     * 删除塔罗记录
     */
    fun deleteTarotRecord(
        owner: Any,
        id: Int
    ): RestClient<HttpResponse> {
        // String.format uses the root locale for digits; id 42 gives
        // tarot/user/history/delete/42.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl(String.format(Locale.ROOT, SolveDoubtApi.DELETE_TAROT_RECORD, id))
    }

    /**
     * 获取塔罗记录明细
     */
    fun getTarotRecordDetail(
        owner: Any,
        id: Int
    ): RestClient<TarotRecordEntity> {
        // Same %d substitution as the delete call: id 7 gives tarot/user/history/details/7.
        return RestClient(owner, TarotRecordEntity::class.java)
            .attachToLifecycle()
            .realUrl(String.format(Locale.ROOT, SolveDoubtApi.GET_TAROT_RECORD_DETAIL, id))
    }

    /**
     * 获取提问弹幕
     */
    fun getQuestionBarrage(
        owner: Any,
        pageSize: Int
    ): RestClient<QuestionBarrageListEntity> {
        // Unlike getTarotRecords, the caller chooses pageSize and no page number is sent.
        return RestClient(owner, QuestionBarrageListEntity::class.java)
            .attachToLifecycle()
            .realUrl(SolveDoubtApi.QUESTION_BARRAGE)
            .param("pageSize", pageSize)
    }
}
