/*
 * Sets up the ad group that serves splash ads through GDTADManager, binding AdSense.SPLASH_AD to
 * UlhSplashAD and initialising the manager with the Application and an app id.
 */
package com.zendelia.constellation.advert.group

import android.app.Application
import com.qq.e.comm.managers.GDTADManager
import com.zendelia.common.advert.entity.GroupAD
import com.zendelia.constellation.advert.AdSense
import com.zendelia.constellation.advert.group.achieve.ulh.UlhSplashAD
import com.zendelia.constellation.extension.putAchieve

/**优量汇广告组*/
class UlhGroup : GroupAD() {
    override val groupId: Long = 30002

    override fun bindAchieves() {
        putAchieve(AdSense.SPLASH_AD, UlhSplashAD::class.java)
    }

    override fun initAdGroup(application: Application) {
        GDTADManager.getInstance().initWith(application, "YOUR_GDT_APP_ID")
    }
}
