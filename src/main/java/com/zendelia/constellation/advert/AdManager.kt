/*
 * Wires the ad SDK wrapper to the server. Each ad request asks AppRepository which ad to load for
 * its sense id and which groups support it. The reply's type, third-party id, group, page and id
 * are copied onto the request, then onSuccess or onFail is called. The third-party groups are
 * bound after this loader is set up.
 */
package com.zendelia.constellation.advert

import android.app.Application
import com.zendelia.common.advert.AdProvider
import com.zendelia.constellation.advert.group.CsjGroup
import com.zendelia.constellation.advert.group.UlhGroup
import com.zendelia.constellation.extension.groupId
import com.zendelia.constellation.extension.id
import com.zendelia.constellation.extension.pageId
import com.zendelia.constellation.extension.typeId
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.AdvertEntity

object AdManager {

    /**
     * 绑定三方广告
     * 按使用顺序绑定
     */
    private fun bindGroupAds() {
        // Bind order is the order groups are tried, UlhGroup first.
        AdProvider.instance().bind(UlhGroup()).bind(CsjGroup())
    }

    fun init(application: Application) {
        // This lambda runs once per ad request. The call is tied to the request context's
        // lifecycle.
        AdProvider.init(application) { requestAD, onSuccess, onFail ->
            AppRepository.getAdvert(
                        requestAD.context,
                        requestAD.senseId(),
                        AdProvider.instance().getSupportGroupsBySenseId(requestAD.senseId())
                    ).attachToLifecycle()
                    .callback({
                            if (it.success()) {
                                requestAD.typeId(it.typeId)
                                // A null or empty list fails with code 2, which YocBaseCallback
                                // records as a config failure.
                                if (it.lwAdvertReps == null || it.lwAdvertReps.isEmpty()) {
                                    onFail(2, "服务器未配置广告")
                                    return@callback
                                }
                                // Only the first configured advert is used. The cast fails if that
                                // entry is not an IwAdvert.
                                val iwAdvert = it.lwAdvertReps[0] as AdvertEntity.IwAdvert
                                requestAD.thirdId(iwAdvert.thirdId)
                                requestAD.groupId(iwAdvert.groupId)
                                requestAD.pageId(iwAdvert.pageId)
                                requestAD.id(iwAdvert.id)
                                onSuccess(it.typeId, iwAdvert.thirdId)
                            } else {
                                // Code 1 marks a server-side failure, which YocBaseCallback never
                                // retries.
                                onFail(1, it.errorMsg)
                            }
                        })
                    .get()
        }
        bindGroupAds()
    }
}
