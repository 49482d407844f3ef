/*
 * Sets up the ad group that serves splash ads through the TTAdSdk, linking AdSense.SPLASH_AD to
 * CsjSplashAD. It overrides three members of GroupAD: a fixed group id, bindAchieves, which
 * registers the implementation class through putAchieve, and initAdGroup, which initialises the
 * SDK with the Application.
 */
package com.zendelia.constellation.advert.group

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.zendelia.constellation.R
import com.zendelia.common.advert.entity.GroupAD
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.constellation.advert.AdSense
import com.zendelia.constellation.advert.group.achieve.csj.CsjSplashAD
import com.zendelia.constellation.extension.putAchieve

/**穿山甲广告组*/
class CsjGroup : GroupAD() {
    override val groupId: Long = 30001

    override fun bindAchieves() {
        // Only the splash sense is bound, and it is bound by class rather than by instance.
        putAchieve(AdSense.SPLASH_AD, CsjSplashAD::class.java)
    }

    override fun initAdGroup(application: Application) {
        // The app name passed to the SDK is read from the app_name string resource.
        TTAdSdk.init(
            application,
            TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID") //申请的appId(需更换成实际的)
                .useTextureView(true) //使用TextureView控件播放视频，默认为SurfaceView(不必设置)
                .appName(ResourcesUtil.getString(R.string.app_name)) //应用名(随意设置)
                .titleBarTheme(1) //落地页主题(默认透明主题)
                .allowShowNotify(true) //是否显示消息通知(必须设置，开启通知：落地页下载会有通知栏进度)
                .debug(true) //debug调制下载，线上关闭(非必须)
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合(不必须)
                .supportMultiProcess(false) //是否支持多进程 (不必须)
                .asyncInit(false) //是否异步初始化穿山甲SDK(不必须)
                .build()
        )
    }
}
