/*
 * Builds one RestClient per trouble endpoint: each method creates a client typed to the expected
 * response entity, usually attaches it to the owner's lifecycle, sets the path from
 * SolveTroubleApi and adds the request params. The object keeps no state, and every call creates a
 * new client that is handed back for the caller to run.
 */
package com.zendelia.constellation.repository.solvetrouble

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient
import com.zendelia.constellation.entity.MoveTroubleReq
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.solvetrouble.entity.AllaySorrowBottleListEntity
import com.zendelia.constellation.repository.solvetrouble.entity.MonthSorrowNumBeanList
import com.zendelia.constellation.repository.solvetrouble.entity.MonthTroubleListEntity
import com.zendelia.constellation.repository.solvetrouble.entity.TroubleInfoEntity
import com.zendelia.constellation.repository.solvetrouble.entity.TroubleListEntity
import java.util.Locale

/**
 * Reified shortcut so RestClient<T>(owner) passes T::class.java to the two-argument constructor;
 * being private and top-level, it is only usable in this file.
 */
private inline fun <reified T : HttpResponse> RestClient(owner: Any) = RestClient(owner, T::class.java)

object SolveTroubleRepository {


    fun getMonthTrouble(
        owner: Any,
        year: Int,
        month: Int,
        currentPage: Int
    ): RestClient<MonthTroubleListEntity> {
        // pageSize is fixed at 10 and pageNumber is passed through unchanged, as in
        // getResolvedTroubles.
        return RestClient<MonthTroubleListEntity>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.GET_MONTH_TROUBLE)
            .param("year", year).param("month", month)
            .param("pageNumber", currentPage)
            .param("pageSize", 10)
    }

    fun getTroubleList(owner: Any, month: Int, year: Int): RestClient<AllaySorrowBottleListEntity> {
        return RestClient<AllaySorrowBottleListEntity>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.GET_TROUBLE_LIST)
            .param("month", month)
            .param("year", year)
    }

    fun getYearTrouble(owner: Any, year: Int): RestClient<MonthSorrowNumBeanList> {
        // The only request here with autoReconnection; Locale.ROOT keeps the digits ASCII whatever
        // the device locale, e.g. 2021 gives trouble/monthNumber/2021.
        return RestClient<MonthSorrowNumBeanList>(owner).autoReconnection().attachToLifecycle()
            .realUrl(String.format(Locale.ROOT, SolveTroubleApi.GET_YEAR_TROUBLE, year))
    }

    fun checkSubmitTrouble(owner: Any): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.CHECK_SUBMIT_TROUBLE)
    }


    // Always sends content, position and worstResult, and picks the flags by precedence. For
    // example, isAcceptable=true, isAcceptableAgain=true and thingToAvoid="x" send only
    // isAcceptable=true.
    fun submitTrouble(
        owner: Any,
        content: String,
        position: Int,
        isAcceptable: Boolean,
        isAcceptableAgain: Boolean,
        thingToAvoid: String,
        worstResult: String
    ): RestClient<HttpResponse> {

        val client=RestClient<HttpResponse>(owner).attachToLifecycle().realUrl(SolveTroubleApi.SUBMIT_TROUBLE)
            .param("content", content)
            .param("position", position)
            .param("worstResult", worstResult)
        if(isAcceptable){
            client.param("isAcceptable",true)
            return client
        }else if(isAcceptableAgain){
            // Reached only when isAcceptable is false; thingToAvoid is not sent on this branch.
            client.param("isAcceptable",false)
            client.param("isAcceptableAgain",true)
            return client
        }else{
            // Only when both flags are false does thingToAvoid go out, alongside explicit false
            // values for both flags.
            client.param("isAcceptable",false)
                .param("isAcceptableAgain",false)
                .param("thingToAvoid",thingToAvoid)
            return client
        }
    }

    // Posts the text typed for record id to the solveWorries endpoint.
    fun submitAnswer(owner: Any,id: Long,content: String): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.SUBMIT_ANSWER)
            .param("id",id)
            .param("content",content)

    }

    fun submitWorstResult(owner: Any, id: Long, content: String,isAcceptable:Boolean): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.SUBMIT_WORST_RESULT)
            .param("id",id)
            .param("content",content)
            .param("isAcceptable",isAcceptable)
    }

    // Unlike the other calls, the id here is an Int; it is sent with the isAcceptAgain flag.
    fun checkAcceptAnswer(owner: Any, id: Int, isAcceptAgain: Boolean): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.CHECK_ACCEPT_ANSWER)
            .param("id",id)
            .param("isAcceptAgain",isAcceptAgain)
    }

    fun avoidTrouble(owner: Any, id: Long, content: String): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.AVOID_TROUBLE)
            .param("id",id)
            .param("content",content)
    }

    fun getResolvedTroubles(owner: Any,currentPage:Int): RestClient<TroubleListEntity> {
        return RestClient<TroubleListEntity>(owner).attachToLifecycle()
            .realUrl(SolveTroubleApi.GET_RESOLVED_TROUBLES)
            .param("pageNumber",currentPage)
            .param("pageSize",10)
    }

    // The id is written into the path, e.g. 42 gives trouble/user/solved/details/42.
    fun getTroubleDetail(owner: Any, id: Long): RestClient<TroubleInfoEntity> {
        return RestClient<TroubleInfoEntity>(owner).attachToLifecycle()
            .realUrl(String.format(Locale.ROOT, SolveTroubleApi.TROUBLE_DETAIL,id))
    }

    fun deleteTroubleRecord(owner: Any, id: Long): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner).attachToLifecycle()
            .realUrl(String.format(Locale.ROOT, SolveTroubleApi.DELETE_TROUBLE_RECORD,id))
    }

    // The only request not attached to the owner's lifecycle; the whole list goes in as one param
    // instead of named key/value pairs.
    fun changeTroublePosition(owner:Any,moveTroubleReqs:ArrayList<MoveTroubleReq>): RestClient<HttpResponse> {
        return RestClient<HttpResponse>(owner)
            .realUrl(SolveTroubleApi.CHANGE_TROUBLE_POSITION)
            .param(moveTroubleReqs)
    }

}
