/*
 * Shows a centered, non-cancelable privacy consent dialog whose text links to the user agreement
 * and privacy policy pages, each opened in WebContainerActivity. Agreeing logs a button event,
 * stores a consent flag, runs the delegate set through setAgreeDelegate, then dismisses.
 * Disagreeing logs its event, calls ActivityTracker.finishActivitiesExcept and dismisses. The
 * delegate must be set before the user taps agree, or nothing extra runs.
 */
package com.zendelia.constellation.activities.splash

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.web.WebContainerActivity

class PrivacyPolicyDialog : MyBaseDialog() {

    private var agreeDelegate: (() -> Unit)? = null
    override fun getLayoutID(): Int {
        return 2131493072
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimationStyle(): Int {
        return 2131886313

    }

    /**
     * Both cancel overrides return false, so the two buttons are the intended way to close the
     * dialog.
     */
    override fun getCancelOutside(): Boolean {
        return false
    }

    override fun getCancelable(): Boolean {
        return false
    }

    override fun initListener() {
        super.initListener()
        // The non-null assertions rely on initListener running after the dialog's view exists.
        view!!.findViewById<View>(R.id.agree).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.PRIVACY_PROTOCOL_DIALOG_AGREE))
            // The flag is written before the delegate runs, so code started by the delegate can
            // already read it.
            CacheTool.put("has_agree_delegate", true)
            agreeDelegate?.invoke()
            dismissDialog()
        }

        view!!.findViewById<View>(R.id.disAgree).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.PRIVACY_PROTOCOL_DIALOG_DISAGREE))
            // No activities are passed as exceptions here.
            ActivityTracker.finishActivitiesExcept()
            dismissDialog()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Corner radii are given in dp and converted with getDp.
        ViewBgUtil.setRoundBackground(view?.findViewById(R.id.bgView), Color.WHITE, 16.getDp())
        ViewBgUtil.setRoundBackground(
            view?.findViewById(R.id.agree),
            Color.parseColor("#FF834D"),
            18.getDp()
        )
        val content = view!!.findViewById<TextView>(R.id.content)
        val key1 = "《用户协议》"
        val key2 = "《隐私政策》"
        // Each span's range is found with indexOf on the full text, ending at start plus the key's
        // length. Each bracketed key is six characters, so a key found at index n is clickable
        // from n to n + 6.
        SpannableStringUtil.createClickSpan(
            content,
            "我们非常重视您的隐私保护和个人信息保护在你使用元气星球APP服务前，请认真阅读《用户协议》和《隐私政策》全部条款，你同意并接受全部条款后，再开始我们的服务",
            SpannableStringUtil.ClickSpan(
                "我们非常重视您的隐私保护和个人信息保护在你使用元气星球APP服务前，请认真阅读《用户协议》和《隐私政策》全部条款，你同意并接受全部条款后，再开始我们的服务".indexOf(
                    key1
                ),
                "我们非常重视您的隐私保护和个人信息保护在你使用元气星球APP服务前，请认真阅读《用户协议》和《隐私政策》全部条款，你同意并接受全部条款后，再开始我们的服务".indexOf(
                    key1
                ) + key1.length,
                Color.parseColor("#ff854e")
            ) {
                // The context is null-checked because the dialog may be detached when the span is
                // tapped; then nothing opens.
                context?.let {
                    WebContainerActivity.openLink(
                        it,
                        "https://static.example/protocol/user_service_protocol.html",
                        PageCode.USER_PROTOCOL.code,
                        "用户协议",
                        false
                    )
                }

            },
            SpannableStringUtil.ClickSpan(
                "我们非常重视您的隐私保护和个人信息保护在你使用元气星球APP服务前，请认真阅读《用户协议》和《隐私政策》全部条款，你同意并接受全部条款后，再开始我们的服务".indexOf(
                    key2
                ),
                "我们非常重视您的隐私保护和个人信息保护在你使用元气星球APP服务前，请认真阅读《用户协议》和《隐私政策》全部条款，你同意并接受全部条款后，再开始我们的服务".indexOf(
                    key2
                ) + key2.length,
                Color.parseColor("#ff854e")
            ) {
                context?.let {
                    WebContainerActivity.openLink(
                        it,
                        "https://static.example/protocol/privacy_policy_protocol.html",
                        PageCode.PRIVACY_PROTOCOL.code,
                        "隐私政策",
                        false
                    )
                }
            }

        )

        // Logged on every initView call.
        BuryTaskTool.add(YocButtonItem(ButtonCode.PRIVACY_PROTOCOL_DIALOG_SHOWN))
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setAgreeDelegate(agreeDelegate: () -> Unit): PrivacyPolicyDialog {
        this.agreeDelegate = agreeDelegate
        return this
    }

}
