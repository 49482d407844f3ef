/*
 * Shows the about-us settings page, with links to the privacy policy, user agreement and
 * account-cancellation pages and a logout action, and records a tracking event for each tap.
 * initListener wires four text views. The two policy links open the web container directly.
 * Account cancellation runs a lifecycle-bound Flow that first opens the cancellation agreement
 * page and at its end shows a deletion dialog on the topmost activity. Logout asks for
 * confirmation before calling the repository, while initViews only styles the toolbar title and
 * fills the version label.
 */
package com.zendelia.constellation.activities.ucenter.setting

import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runDelay
import com.zendelia.common.flow.Flow
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.dialog.ConfirmDialog
import com.zendelia.constellation.web.WebContainerActivity
import androidx.appcompat.app.AppCompatActivity

/**
 * 关于我们
 */
class AboutUsActivity: MyBaseActivity() {

    /**
     * The page record tags this screen's tracking events with the ABOUT_US page code.
     */
    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.ABOUT_US)
    }

    override fun getToolbarStyle() = 2
    override fun getLayoutResId() = R.layout.activity_about_us

    override fun initListener() {
        //隐私政策
        findViewById<AppCompatTextView>(R.id.mPrivacyPolicy).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_PRIVACY_PROTOCOL))
            WebContainerActivity.openLink(this, "https://static.appsite.example/protocol/xz_privacy_policy_protocol.html", PageCode.PRIVACY_PROTOCOL.code, "隐私政策", false)
        }

        //用户服务协议
        findViewById<AppCompatTextView>(R.id.mUserAgreement).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_USER_PROTOCOL))
            WebContainerActivity.openLink(this, "https://static.appsite.example/protocol/xz_user_service_protocol.html", PageCode.USER_PROTOCOL.code, "用户协议", false)
        }

        //注销账号
        findViewById<AppCompatTextView>(R.id.mCancelAccount).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_DESTROY_ACCOUNT))
            // The flow is attached to this activity's lifecycle; its next step opens the
            // cancellation agreement page and its end step then offers the deletion dialog.
            Flow.build("delete_account_flow").attachToLifecycle(this@AboutUsActivity)
               .next {
                   WebContainerActivity.openLink(this, "https://static.appsite.example/protocol/xz_cancellation_of_agreement_protocol.html", PageCode.DESTROY.code, "注销账号", false)
                }
                .end {
                    // 稍作延迟后在栈顶页面弹出注销确认
                    findViewById<AppCompatTextView>(R.id.mPrivacyPolicy).runDelay(60L) {
                        // The cast requires the topmost tracked activity to be an
                        // AppCompatActivity, because its supportFragmentManager hosts the dialog;
                        // the delay itself is scheduled through the privacy-policy view.
                        val topActivity = ActivityTracker.getTopActivity() as AppCompatActivity
                        DeleteActDelegateDialog().showDialog(topActivity.supportFragmentManager)
                    }
                }
                .start()
        }

        //退出登录
        findViewById<AppCompatTextView>(R.id.mLogOut).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_EXIT_LOGIN))
            ConfirmDialog.Builder()
                    .titleText("是否确认退出登录？")
                    .confirmText("确认")
                    .cancelText("点错了")
                    .confirmCallback {
                        // The loading dialog stays up until the logout response arrives; the
                        // callback dismisses it before checking the result, so it closes on
                        // success and failure alike.
                        showLoadingDialog()
                        AppRepository.loginOut(this@AboutUsActivity).attachToLifecycle().callback {
                            dismissLoadingDialog()
                            if(it.success()){
                                //退出登录
                                AuthorityTool.updateSession(it)
                                // The session is updated from the response before the local logout
                                // runs.
                                AuthorityTool.loginOut()
                            } else shortToast(it.errorMsg)
                        }.post()

                        // This confirm event is recorded right after the request is posted,
                        // without waiting for its response.
                        BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_EXIT_LOGIN_DIALOG_CONFIRM))
                    }
                    .cancelCallback {
                        BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_EXIT_LOGIN_DIALOG_CANCEL))
                    }
                    .showDialog(fragmentManager)
            // The shown event is logged as soon as showDialog is called, before the user picks
            // either button.
            BuryTaskTool.add(YocButtonItem(ButtonCode.ABOUT_US_EXIT_LOGIN_DIALOG_SHOWN))
        }
    }

    override fun initViews() {
        toolbar.titleText.setTextColor(resources.getColor(R.color.text_c11))
        toolbar.titleText.text = "关于我们"
        toolbar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        findViewById<AppCompatTextView>(R.id.mVersion).text = "V1.1.2"
    }
    /**
     * Returning false tells the base activity this page has no data to request.
     */
    override fun needRequestData() = false

}
