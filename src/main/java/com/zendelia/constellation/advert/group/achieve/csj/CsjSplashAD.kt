/*
 * Loads a splash ad sized to the screen through the TTAdSdk and turns the SDK's callbacks into
 * SplashCallback calls. The same object is first the load listener and then, once an ad arrives,
 * that ad's interaction listener. Skip and time-over both close the ad and then call toNext. Load
 * failures call error with code 1 for a timeout and 0 otherwise.
 */
package com.zendelia.constellation.advert.group.achieve.csj

import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zendelia.common.advert.achieve.BaseAchieve
import com.zendelia.common.advert.entity.RequestAD
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.advert.callback.SplashCallback

/**穿山甲闪屏广告*/
class CsjSplashAD : BaseAchieve<SplashCallback>(), TTAdNative.SplashAdListener,
    TTSplashAd.AdInteractionListener {
    companion object {
        /**
         * This is the load limit passed to loadSplashAd; if loading runs past it, the SDK reports
         * onTimeout instead.
         */
        const val time_out = 3500
    }

    override fun createAd(req: RequestAD) {
        // A native ad object is created for each request from the request's context and is not
        // kept.
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(req.context)
        mTTAdNative.loadSplashAd(
            AdSlot.Builder()
                .setCodeId(req.thirdId())
                .setImageAcceptedSize(
                    ScreenUtil.getScreenWidth(),
                    ScreenUtil.getScreenHeight()
                )
                .build(), this, time_out
        )
    }

    override fun onAdShow(p0: View?, p1: Int) {
        callback?.showAd()
    }

    override fun onAdClicked(p0: View?, p1: Int) {
        callback?.clickAd()
    }

    override fun onAdSkip() {
        callback?.closeAd()
        callback?.toNext()
    }

    override fun onAdTimeOver() {
        callback?.closeAd()
        callback?.toNext()
    }

    override fun onSplashAdLoad(ad: TTSplashAd?) {
        // A success callback with no ad is reported as a code 0 error, so the caller never
        // receives a null view.
        if (ad == null) {
            callback?.error(0, "SDK提示加载成功但未返回广告")
            return
        }
        callback?.loadSuccess(ad.splashView)
        // The interaction listener is attached only after loadSuccess, so show, click, skip and
        // time-over events arrive only for an ad whose view was already handed over.
        ad.setSplashInteractionListener(this)
    }

    override fun onTimeout() {
        callback?.error(1, "广告加载超时")
    }

    override fun onError(p0: Int, p1: String?) {
        callback?.error(0, p1 ?: "SDK未返回具体错误原因")
    }
}
