/*
 * Splash-screen callback. Every final load error moves on by calling toNext. A successful load
 * records a LOAD event for the ad.
 */
package com.zendelia.constellation.advert.callback

import android.view.View
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.behavior.Behavior
import com.zendelia.constellation.bury.YocAdvertItem

abstract class SplashCallback : YocBaseCallback(){

    override fun loadError(errorBy: Int, msg: String) {
        super.loadError(errorBy, msg)
        toNext()
    }

    abstract fun toNext()

    open fun closeAd() {
    }

    open fun loadSuccess(container: View) {
        BuryTaskTool.add(YocAdvertItem(ad, Behavior.LOAD))
    }
}
