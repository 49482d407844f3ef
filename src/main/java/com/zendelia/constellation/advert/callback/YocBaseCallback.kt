/*
 * Base ad callback that records click, visit and failure events. The final error method logs the
 * failure by source, then may retry. On SDK or config errors it unbinds the failed type for the
 * sense and re-executes the ad, up to reTryCount times. If retries are not allowed, are used up,
 * or the error came from the server, subclasses receive loadError.
 */
package com.zendelia.constellation.advert.callback

import com.zendelia.common.advert.AdProvider
import com.zendelia.common.advert.callback.BaseCallback
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.behavior.Behavior
import com.zendelia.constellation.bury.YocAdvertItem
import com.zendelia.constellation.extension.typeId

/**
 * @desc 广告回调，一般监控广告的行为
 */
abstract class YocBaseCallback : BaseCallback() {

    /**
     * Counts retries for this callback instance. It is never reset, so the limit applies over the
     * callback's whole life.
     */
    private var hasReTry = 0

    companion object {
        const val ERROR_SERVER_NO_AD = "服务器未配置广告"
        const val ERROR_SDK_NO_AD = "SDK提示加载成功但未返回广告"
        const val ERROR_LOAD_TIME_OUT = "广告加载超时"
        const val ERROR_SDK_NO_DESC = "SDK未返回具体错误原因"
        const val reTryCount = 3
    }

    /**
     * 错误回调
     * @param errorBy 错误由谁返回
     */
    protected open fun loadError(errorBy: Int, msg: String) {
    }

    /**
     * 用户点击了广告(监控点击率)
     */
    open fun clickAd() {
        BuryTaskTool.add(YocAdvertItem(ad, Behavior.CLICK))
    }

    /**
     * errorBy 0 is an SDK failure, 1 a server failure and 2 a missing config. Unknown values are
     * logged as SDK failures.
     */
    final override fun error(errorBy: Int, msg: String) {
        BuryTaskTool.add(
                YocAdvertItem(
                        ad, when (errorBy) {
                    0 -> Behavior.FAIL_BY_SDK
                    1 -> Behavior.FAIL_BY_SERVER
                    2 -> Behavior.FAIL_BY_CONFIG
                    else -> Behavior.FAIL_BY_SDK
                }
                ).putExtra("fail", msg)
        )
        if (allowReTry()) {
            // With retries allowed, an errorBy outside 0 to 2 reaches no branch, so loadError is
            // not called.
            when(errorBy) {
                0 -> {
                    ad?.let {
                        // Removes the type that just failed for this sense before trying again.
                        AdProvider.instance().unBind(it.typeId(), it.senseId())
                    }
                    reTry(errorBy, msg)
                }
                1 -> {
                    loadError(errorBy, msg)
                }
                2 -> {
                    ad?.let {
                        AdProvider.instance().unBind(it.typeId(), it.senseId())
                    }
                    reTry(errorBy, msg)
                }
            }
        } else {
            loadError(errorBy, msg)
        }
    }

    private fun reTry(errorBy: Int, msg: String) {
        // With reTryCount 3, the fourth failure goes to loadError. An empty groupsAD also ends
        // retrying.
        if (hasReTry < reTryCount && !AdProvider.instance().groupsAD.isEmpty()) {
            hasReTry++
            ad?.execute(this)

        } else {
            loadError(errorBy, msg)
        }
    }

    /**
     * 广告曝光成功
     */
    open fun showAd() {
        BuryTaskTool.add(YocAdvertItem(ad, Behavior.VISIT))
    }

    /**
     * Subclasses return false to send every error straight to loadError.
     */
    open fun allowReTry(): Boolean {
        return true
    }

}
