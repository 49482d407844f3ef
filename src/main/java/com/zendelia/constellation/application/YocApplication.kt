/*
 * Application class that configures the app's libraries when it starts in the main process and can
 * show the password screen when onStart runs. initInMainProcess runs a fixed sequence: HTTP
 * options, channel lookup, analytics pre-init, device id, refresh defaults, tracking uploads, ads,
 * keep-alive and crash filtering. Analytics and push are only fully initialised once the
 * has_agree_delegate flag is stored. Nothing is configured in child processes.
 */
package com.zendelia.constellation.application

import android.content.Context
import android.graphics.Typeface
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JNotifyActivity
import com.telnelin.httpclient.cache.CacheManager
import com.telnelin.httpclient.request.RequestManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.zendelia.common.base.BaseApplication
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.keeplive.KeepLive
import com.zendelia.common.keeplive.NotificationUtils
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.CrashHelper
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.common.utils.deviceuuid.DeviceUUID
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.ucenter.setting.appwidget.AppWidgetCustomActivity
import com.zendelia.constellation.activities.ucenter.setting.appwidget.RequestWhiteListActivity
import com.zendelia.constellation.activities.ucenter.setting.edit.EditUserInfoActivity
import com.zendelia.constellation.activities.ucenter.setting.pwd.PasswordActivity
import com.zendelia.constellation.advert.AdManager
import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.ConstantFlags
import com.zendelia.constellation.http.ReqDiskCacheProcessor
import com.zendelia.constellation.http.ReqInterceptor
import com.zendelia.constellation.http.ReqInterceptorForFakeData
import com.zendelia.constellation.http.RespInterceptor
import com.zendelia.constellation.http.RespInterceptorForFakeData
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.utils.ChannelHelper
import com.zendelia.constellation.work.CheckWhiteListTask
import lib.background.util.BackGroundTool
import lib.permission.core.PermissionRequest
import org.json.JSONArray

/**应用启动类*/
class YocApplication : BaseApplication() {
    /**
     * Set to true only by afterAgreeDelegate after JPushInterface.init, and never reset here.
     */
    var hasInitJpush = false

    val boldTypeface: Typeface = Typeface.DEFAULT_BOLD

    val lightTypeface: Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

    /**
     * The channel is read once here and passed to initUMeng, so preInit runs before
     * afterAgreeDelegate, which comes last.
     */
    override fun initInMainProcess() {
        //权限框架
        PermissionRequest.setDebugMode(true)
        //网络请求
        initHttpConfig()
        //获取当前包的channel
        val channel = ChannelHelper.getChannel(this)
        //友盟
        initUMeng(this, channel)
        //设备信息
        initDeviceInfo()
        //刷新框架
        initRefresh()
        //埋点上报
        initBuryPointService()
        //广告SDK
        AdManager.init(this)
        //保活
        initKeepLive()
        //过滤崩溃
        CrashHelper.filterSystemCrash()
        //友盟、极光等
        afterAgreeDelegate()
    }

    override fun initInChildProcess() {

    }

    /**设备信息*/
    private fun initDeviceInfo() {
        DeviceUUID.build()
    }

    /**保活*/
    private fun initKeepLive() {
        // KeepLive hands an intent to this lambda, which turns it into a notification titled with
        // the app name.
        KeepLive.get().with(this) { intent ->
            NotificationUtils.createNotification(
                applicationContext,
                title = ResourcesUtil.getString(R.string.app_name),
                message = "正在更新数据...",
                drawId = R.mipmap.ic_launcher_round,
                intent = intent
            )
        }.run {
            // Inside run, this is the KeepLive builder, so the Application must be named as
            // this@YocApplication; both tasks are added before start().
            AppWidgetConfig.batchPutAppWidgetWork(this@YocApplication,this,false)
            addWork(CheckWhiteListTask.get(),false)
            start()
        }
    }

    /**初始网络框架配置*/
    private fun initHttpConfig() = with(RequestManager.getOptions()) {
        // One flag chooses both the request parser and the response handler, so the fake-data
        // interceptors are always used as a pair.
        val mockEnable = ConstantFlags.useFakeData
        setParser(
            if (mockEnable) ReqInterceptorForFakeData(this@YocApplication)
            else ReqInterceptor(this@YocApplication)
        )
        setHandler(
            if (mockEnable) RespInterceptorForFakeData(this@YocApplication)
            else RespInterceptor(this@YocApplication)
        )
        setTimeout(3000)
        // with returns its last expression, so the CacheManager singleton itself is passed on
        // after its disk cache is set.
        setCacheManager(with(CacheManager.getInstance()) {
            setCache(ReqDiskCacheProcessor.init())
            this
        })
        // Scales with the number of cores, for example 8 cores × 4 = 32 threads.
        setThreadCount(Runtime.getRuntime().availableProcessors() * 4)
    }

    /**移动埋点配置*/
    private fun initBuryPointService() {
        // Each JSONArray batch from BuryTaskTool is posted as one request, and the empty callback
        // ignores the result.
        BuryTaskTool.init { jsonArray: JSONArray ->
            AppRepository.buryBatchPoint(this, jsonArray)
                .autoReconnection()
                .attachToLifecycle()
                .callback {}
                .post()
        }
    }

    /**友盟预初始化与分享配置*/
    private fun initUMeng(context: Context, channel: String) {
        //初始配置
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", channel)
        //Log日志开关
        UMConfigure.setLogEnabled(false)
        //页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        //分享登录的平台设置
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
        PlatformConfig.setWXFileProvider("com.zendelia.constellation.fileprovider")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setQQFileProvider("com.zendelia.constellation.fileprovider")
    }

    /**刷新框架配置*/
    private fun initRefresh() {
        //全局设置（优先级最低）
        SmartRefreshLayout.setDefaultRefreshInitializer { _, layout ->
            layout.setReboundDuration(1000)
            // These defaults apply to every SmartRefreshLayout, and the content stays usable while
            // loading.
            layout.setFooterHeight(100F)
            layout.setDisableContentWhenLoading(false)
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        // Load-more is turned on even when the content does not fill the layout, for each layout
        // that receives a default footer.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            layout.setEnableLoadMoreWhenContentNotFull(true)
            ClassicsFooter(context)
        }
    }

    /**用户同意协议后初始化友盟、极光*/
    private fun afterAgreeDelegate() {
        // Without the stored flag this does nothing, so analytics stays pre-initialised only and
        // hasInitJpush stays false.
        if (CacheTool.getBoolean("has_agree_delegate", false)) {
            // The isInit check keeps UMConfigure from being initialised twice.
            if (!UMConfigure.isInit) {
                val channel = ChannelHelper.getChannel(this)
                UMConfigure.init(
                    this, "YOUR_UMENG_APP_KEY",
                    channel, UMConfigure.DEVICE_TYPE_PHONE, null
                )
            }
            JPushInterface.setDebugMode(false) //关闭日志输出
            JPushInterface.init(this) //极光初始化
            hasInitJpush = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (BackGroundTool.isBackground(this)) BackGroundTool.onForeground(this)
        // The password screen opens only when the session has a non-empty app password,
        // MainActivity is tracked and none of the listed screens are. For example, with a password
        // set and EditUserInfoActivity open, nothing happens. The fully qualified MainActivity is
        // the HTTP-log viewer, not the app's own MainActivity.
        if (AuthorityTool.getSession()?.userBasicInfo?.appPassword.isNullOrEmpty().not()
            //排除一部分需要经常使用的界面
            && ActivityTracker.hasActivity(MainActivity::class.java)
            && !ActivityTracker.hasActivity(EditUserInfoActivity::class.java)
            && !ActivityTracker.hasActivity(AppWidgetCustomActivity::class.java)
            && !ActivityTracker.hasActivity(RequestWhiteListActivity::class.java)
            && !ActivityTracker.hasActivity(JNotifyActivity::class.java)
            && !ActivityTracker.hasActivity(com.zendelia.common.http.httplog.ui.MainActivity::class.java)
        ) {
            PasswordActivity.enter(this)
        }
    }
}
