/*
 * Builds the fortune request for one constellation and date. The RestClient calls
 * attachToLifecycle and userDiskCache, then sends constellation, dateType and currentDate as
 * parameters.
 */
package com.zendelia.constellation.repository.constellation

import com.zendelia.common.http.RestClient
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.constellation.entity.DateTypeEnum
import com.zendelia.constellation.repository.constellation.entity.FortuneEntity

object ConstellationRepository {
    /**
     *获取星座运势
     */
    fun getFortune(
        owner: Any,
        constellation: String,
        currentDate: String,
        dateType: String = DateTypeEnum.DAY.name
    ): RestClient<FortuneEntity> {
        // dateType defaults to "DAY". Unlike the widget requests, the constellation arrives here
        // as a plain string.
        return RestClient(owner, FortuneEntity::class.java)
            .attachToLifecycle()
            .userDiskCache()
            .realUrl(ConstellationApi.GET_FORTUNE)
            .param("constellation", constellation)
            .param("dateType", dateType)
            .param("currentDate", currentDate)
    }
}
