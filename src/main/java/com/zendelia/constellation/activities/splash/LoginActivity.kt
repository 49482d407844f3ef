/*
 * Signs the user in through WeChat or QQ. Each button clears earlier authorizations and requires
 * the agreement checkbox. If the client app is installed, the button asks the UMeng SDK for
 * platform info, with this activity as its UMAuthListener. onComplete sends the returned "code" to
 * AppRepository. A successful login then runs startLoginFlow, which stores the session, opens the
 * next screen and finishes this activity.
 */
package com.zendelia.constellation.activities.splash

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.RunThread
import com.zendelia.common.flow.Strategy
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.UserInfoBean
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.web.WebContainerActivity

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.startActivity

class LoginActivity : MyBaseActivity(), UMAuthListener {


    /**
     * Deletes the stored WeChat and QQ authorizations and sets isNeedAuthOnGetUserInfo(true), so
     * the next getPlatformInfo call authorizes again instead of reusing an earlier grant. Both
     * handlers call it before the checkbox test, so it runs on every tap.
     */
    private fun clearThirdCache() {
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null)
        val config = UMShareConfig()
        config.isNeedAuthOnGetUserInfo(true)
        UMShareAPI.get(this).setShareConfig(config)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    override fun getToolbarStyle(): Int {
        return 0
    }

    override fun needRequestData(): Boolean {
        return false
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.LOGIN)
    }

    override fun initViews() {
        ViewBgUtil.setRoundBackground(loginByWx, Color.parseColor("#5DDA5D"), getDp(20))
        ViewBgUtil.setRoundBackground(loginByQQ, Color.parseColor("#58A7EB"), getDp(20))
        initBottomText()
    }

    private fun initBottomText() {
        // The offsets index this exact string. It is 23 characters long, so 23 must be an
        // exclusive end. The span 10 to 16 then covers the six characters of the bracketed user
        // agreement title, and 17 to 23 covers the privacy policy title. Edit the offsets together
        // with the text.
        SpannableStringUtil.createClickSpan(
                bottomText, "登录即表示同意并阅读《用户协议》及《隐私政策》",
                SpannableStringUtil.ClickSpan(10, 16, Color.parseColor("#ff854e")) {
                    // Opens the agreement in the in-app web container and records the click; the
                    // privacy span does the same with its own page and button codes.
                    WebContainerActivity.openLink(this, "https://static.example/protocol/xz_user_service_protocol.html", PageCode.USER_PROTOCOL.code, "用户协议", false)
                    BuryTaskTool.add(YocButtonItem(ButtonCode.LOGIN_USER_PROTOCOL))
                },
                SpannableStringUtil.ClickSpan(17, 23, Color.parseColor("#ff854e")) {
                    WebContainerActivity.openLink(this, "https://static.example/protocol/xz_privacy_policy_protocol.html", PageCode.PRIVACY_PROTOCOL.code, "隐私政策", false)
                    BuryTaskTool.add(YocButtonItem(ButtonCode.LOGIN_PRIVACY_PROTOCOL))
                })
    }

    override fun initListener() {
        loginByWx.onClick(1000) {
            clearThirdCache()
            if (!bottomText.isChecked) {
                shortToast("请勾选同意《用户协议》及《隐私政策》")
                // Returning here also skips the click record at the end of the handler, so only
                // taps made with the box checked are counted.
                return@onClick
            } else {
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    // This dialog is dismissed by onError or onCancel, or by the login reply after
                    // onComplete.
                    showLoadingDialog()
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this)
                } else {
                    shortToast("请先安装微信客户端")
                }
            }
            BuryTaskTool.add(YocButtonItem(ButtonCode.LOGIN_BY_WX))
        }
        // Same steps as the WeChat button, but onClick is called without the 1000 argument.
        loginByQQ.onClick {
            clearThirdCache()
            if (!bottomText.isChecked) {
                shortToast("请勾选同意《用户协议》及《隐私政策》")
                return@onClick
            } else {
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    showLoadingDialog()
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, this)
                } else {
                    shortToast("请先安装QQ客户端")
                }
            }
            BuryTaskTool.add(YocButtonItem(ButtonCode.LOGIN_BY_QQ))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result returned from the WeChat or QQ client to the SDK, which relies on it
        // to process authorization and call this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    /**
     * The SDK data must hold a "code" entry, which is posted to the matching login call tied to
     * this activity's lifecycle. Any other platform value does nothing.
     */
    override fun onComplete(type: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>?) {
        showLoadingDialog()
        if (type == SHARE_MEDIA.WEIXIN) {
            shortToast("微信授权成功")
            if (data != null) {
                val code = data["code"]
                if (code != null) {
                    AppRepository.loginByWX(this, code).attachToLifecycle()
                            .callback({ bean ->
                                dismissLoadingDialog()
                                // On success, the returned UserInfoBean drives the post-login
                                // flow; otherwise its errorMsg is shown and the user stays here.
                                if (bean.success()) {
                                    startLoginFlow(bean)
                                } else {
                                    shortToast(bean.errorMsg)
                                }
                            }).post()
                }
            }
        } else if (type == SHARE_MEDIA.QQ) {
            shortToast("QQ授权成功")
            if (data != null) {
                val code = data["code"]
                if (code != null) {
                    AppRepository.loginByQQ(this, code).attachToLifecycle()
                            .callback({ bean ->
                                dismissLoadingDialog()
                                if (bean.success()) {
                                    startLoginFlow(bean)
                                } else {
                                    shortToast(bean.errorMsg)
                                }
                            }).post()
                }
            }
        }
    }

    /**
     * Authorization failed; only the loading dialog from the tap is cleared.
     */
    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        dismissLoadingDialog()
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        dismissLoadingDialog()
    }

    /**
     * 登录成功之后的业务流程
     */
    private fun startLoginFlow(userInfo: UserInfoBean) {
        // Order matters: the session is stored first because the next step's predicate reads
        // constellation from AuthorityTool.getSession(). If that value is empty or missing,
        // Guide1Activity opens, and Strategy.AUTO_SKIP_END decides how the flow continues. The
        // following step opens MainActivity, and the end block finishes this screen.
        Flow.build("login_flow")
                .attachToLifecycle(this)
                .next(async = RunThread.UI_THREAD, action = {
                    AuthorityTool.updateSession(userInfo)
                    AppWidgetConfig.batchRefreshAppWidgetWork(this)
                })
                .next(predicate = {
                    TextUtils.isEmpty(AuthorityTool.getSession()?.userBasicInfo?.constellation)
                }, strategy = Strategy.AUTO_SKIP_END, action = {
                    startActivity<Guide1Activity>()
                })
                .next {
                    startActivity<MainActivity>()
                }
                .end {
                    finish()
                }
                .start()
    }
}
