/*
 * Runs the app's launch sequence as a single named Flow and ends by opening the main screen or an
 * earlier entry screen. Steps run in order: privacy consent, device ID setup, token renewal,
 * analytics and push setup, background config requests, login and profile checks, storage
 * permission, then a splash ad. Steps built with HANDLE_NEXT only move on when their callback
 * calls executeNext, and tokenRenewal does this by looking the flow up by name. The end block
 * finishes this activity.
 */
package com.zendelia.constellation.activities.splash

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import lib.permission.core.PermissionCallback
import lib.permission.core.PermissionNames
import lib.permission.core.PermissionRequest
import cn.jpush.android.api.JPushInterface
import com.taobao.sophix.SophixManager
import com.umeng.commonsdk.UMConfigure
import com.zendelia.common.advert.AdProvider
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.Strategy
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.deviceuuid.DeviceUUID
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.advert.AdSense
import com.zendelia.constellation.advert.callback.SplashCallback
import com.zendelia.constellation.application.YocApplication
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.extension.senseId
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.utils.ChannelHelper
import com.zendelia.constellation.utils.HotFixPreferences
import me.jessyan.autosize.internal.CancelAdapt
import org.jetbrains.anko.startActivity

class SplashActivity : MyBaseActivity(), CancelAdapt {

    override fun initViews() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Splash only proceeds when it is the sole tracked activity, so a relaunch while other
        // screens are alive closes it at once without rerunning the flow.
        if (ActivityTracker.getActivities().size != 1 || ActivityTracker.getActivityAt(0) != this) {
            finish()
            return
        }
        // tokenRenewal fetches the flow again by this exact name, so the two strings must stay
        // equal.
        Flow.build("lauch_flow")
            .attachToLifecycle(this)
            .next({ !CacheTool.getBoolean("has_agree_delegate", false) }, Strategy.HANDLE_NEXT) {
                // Runs only until consent is stored; the dialog's agree callback is the only path
                // forward, so declining leaves the flow at this step.
                PrivacyPolicyDialog().setAgreeDelegate { it.executeNext() }.showDialog(fragmentManagerInstance)
            }
            .next({ !DeviceUUID.build().checkInitSuccess() }, Strategy.HANDLE_NEXT) {
                // syncInit resumes the flow from its callback, so later steps can rely on the
                // device ID being ready.
                DeviceUUID.build().syncInit(this@SplashActivity) { it.executeNext() }
            }
            .next(strategy = Strategy.HANDLE_NEXT) {
                // Does not call executeNext here; tokenRenewal advances the flow itself once
                // initDevice succeeds.
                tokenRenewal()
            }
            .next({ !UMConfigure.isInit }) {
                UMConfigure.init(
                    this@SplashActivity,
                    "YOUR_UMENG_APP_KEY",
                    ChannelHelper.getChannel(this@SplashActivity),
                    UMConfigure.DEVICE_TYPE_PHONE,
                    null
                )
            }
            .next({ !(ActivityTracker.getApplication() as YocApplication).hasInitJpush }) {
                JPushInterface.setDebugMode(false)
                JPushInterface.init(this@SplashActivity)
            }
            .next {
                // These three requests are started without waiting for their callbacks, and each
                // only writes preferences or cache when its response succeeds.
                getHotFixVersion()
                initServerConfig()
                getTarotSwitchStatus()
            }
            .next({ !AuthorityTool.isLogin() }, Strategy.AUTO_SKIP_END) { startActivity<LoginActivity>() }
            .next({
                // A session with a null user, null info or empty constellation all count as
                // missing, which opens the guide screen.
                val value = AuthorityTool.getSession()?.userBasicInfo?.constellation
                TextUtils.isEmpty(value)
            }, Strategy.AUTO_SKIP_END) { startActivity<Guide1Activity>() }
            .next(strategy = Strategy.HANDLE_NEXT) {
                PermissionRequest.with(this@SplashActivity).apply {
                    permissions(PermissionNames.Group.StoragePermissions)
                    callback(object : PermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            it.executeNext()
                        }

                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            // Denial still calls executeNext, so the ad and main screen follow
                            // whether or not storage access is granted.
                            super.onDenied(permissions, never)
                            it.executeNext()
                        }
                    })
                }
            }
            .next({true}, Strategy.HANDLE_NEXT) {
                AdProvider.get(this@SplashActivity)
                    .senseId(AdSense.SPLASH_AD)
                    .execute(object : SplashCallback() {
                        override fun loadSuccess(container: View) {
                            super.loadSuccess(container)
                            (container.parent as? ViewGroup)?.removeView(container)
                            findViewById<ConstraintLayout>(R.id.mBottomLay).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.mAdContainer).addView(container)
                        }

                        // The ad callback decides when to continue, so the main screen opens only
                        // after the ad reports it is done.
                        override fun toNext() {
                            it.executeNext()
                        }
                    })
            }
            .next {
                startActivity<MainActivity>()
            }.end {
                finish()
            }
            .start()
    }

    override fun pretreatment() {
        super.pretreatment()
        // Also closes early when this activity is not the root of its task.
        if (!isTaskRoot) {
            finish()
        }
    }

    override fun initListener() = Unit

    protected override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.SPLASH)
    }

    override fun onBackPressed() {
        // back is ignored on the splash screen
    }

    override fun getLayoutResId() = R.layout.activity_splash
    /**
     * 获取服务端热更新版本
     */
    private fun getHotFixVersion() {
        // A negative version is ignored. A successful response stores it, and a patch query is
        // triggered only when no patch has been loaded yet.
        AppRepository.checkHotFix(application).autoReconnection().callback({
            if (it.version > -1) {
                if (it.success()) {
                    with(HotFixPreferences.getInstance(this@SplashActivity)) {
                        latestVersion = it.version
                        if (!isPatchLoaded) {
                            SophixManager.getInstance().queryAndLoadNewPatch()
                        }
                    }
                }
            }
        }).get()
    }

    private fun initServerConfig() {
        // Only a successful response is cached as a Gson object under system_params, so a failed
        // call leaves any earlier value in place.
        AppRepository.batchSysParams(application).autoReconnection().userDiskCache().callback({
            if (it.success()){
                CacheTool.putGsonObject("system_params", it)
            }
        }).get()
    }

    private fun getTarotSwitchStatus() {
        AppRepository.getTarotSwitch(application).autoReconnection().callback({
            if (it.success()) {
                // Stored as a boolean that is true only when showDivine equals 1.
                CacheTool.put("tarot_switch", it.showDivine == 1)
            }
        }).get()
    }

    override fun needRequestData() = false

    private fun tokenRenewal() {
        AppRepository.initDevice(application)
            .attachToLifecycle()
            .autoReconnection()
            .callback({
                if (it.success()) {
                    AuthorityTool.updateSession(it)
                    // On success the session is updated before the flow advances, so the login
                    // check that follows sees the renewed session.
                    Flow.get("lauch_flow")?.executeNext()
                }else {
                    shortToast(it.errorMsg)
                    // Code 402 starts a new renewal request. Any other failure only shows the
                    // toast and leaves the flow waiting at this step.
                    if (it.code == 402) tokenRenewal()
                }
            }).post()
    }
}
