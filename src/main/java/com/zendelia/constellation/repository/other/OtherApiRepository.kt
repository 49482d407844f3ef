/*
 * Builds request clients for the three endpoints in OtherApi, each typed to the class its response
 * is parsed into. Every method constructs a RestClient with the caller's owner, sets the path
 * through the realUrl extension and returns the configured client to the caller. No parameters are
 * added, and none of these builders call attachToLifecycle, unlike those in SolveDoubtRepository.
 */
package com.zendelia.constellation.repository.other

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.other.entity.CheckComeOnEntity
import com.zendelia.constellation.repository.other.entity.UserComeOnEntity

object OtherApiRepository {

    /**
     * 确认开发者来了
     */
    fun checkDevelopUserComeOn(owner: Any): RestClient<CheckComeOnEntity> {
        return RestClient(owner, CheckComeOnEntity::class.java)
            .realUrl(OtherApi.CHECK_DEVELOP_USER_COME_ON)
    }


    /**
     * 开发者来了
     */
    fun developUserComeOn(owner: Any): RestClient<HttpResponse> {
        // Typed to plain HttpResponse rather than an entity from this package, so the caller reads
        // only what HttpResponse itself carries.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(OtherApi.DEVELOP_USER_COME_ON)
    }


    /**
     * 统计人数
     */
    fun developUserComeOnCount(owner: Any): RestClient<UserComeOnEntity> {
        return RestClient(owner, UserComeOnEntity::class.java)
            .realUrl(OtherApi.DEVELOP_USER_COME_ON_COUNT)
    }

}
