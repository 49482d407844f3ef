/*
 * Fetches a splash ad through SplashAD, shows it in a FrameLayout that this class owns, and passes
 * the events on to SplashCallback. createAd fetches without showing, and onADLoaded then shows the
 * ad in the container and hands it to loadSuccess. onPause and onResume use isOpenAd to decide
 * whether toNext comes from resuming or from dismissal.
 */
package com.zendelia.constellation.advert.group.achieve.ulh

import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zendelia.common.advert.achieve.BaseAchieve
import com.zendelia.common.advert.entity.RequestAD
import com.zendelia.constellation.advert.callback.SplashCallback

/**优量汇闪屏广告*/
class UlhSplashAD : BaseAchieve<SplashCallback>(), SplashADListener {
    var splashAD: SplashAD? = null
    /**
     * Becomes true at the first onPause and is never reset, so after any pause a dismissal only
     * closes the ad and the following onResume calls toNext.
     */
    var isOpenAd: Boolean = false
    private var frameContainer: FrameLayout? = null

    override fun createAd(req: RequestAD) {
        frameContainer = FrameLayout(req.context)
        splashAD = SplashAD(req.context, req.thirdId(), this, 3000)
        splashAD?.fetchAdOnly()
    }

    override fun onADExposure() {

    }

    override fun onADClicked() {
        callback?.clickAd()
    }

    override fun onADDismissed() {
        callback?.closeAd()
        if (!isOpenAd) callback?.toNext()
    }

    override fun onADPresent() {
        callback?.showAd()
    }

    override fun onADTick(p0: Long) {
    }

    override fun onADLoaded(p0: Long) {
        splashAD?.showAd(frameContainer)
        // Relies on createAd having set frameContainer before any load callback arrives.
        callback?.loadSuccess(frameContainer!!)
    }

    override fun onNoAD(p0: AdError?) {
        callback?.error(0, p0?.errorMsg ?: "SDK未返回具体错误原因")
    }

    override fun onPause() {
       isOpenAd =true
    }

    override fun onResume() {
        if (isOpenAd){
            callback?.toNext()
        }
    }
}
