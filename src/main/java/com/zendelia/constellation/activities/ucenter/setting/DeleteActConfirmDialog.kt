/*
 * Asks the user to confirm account deletion in a centred dialog. Cancel records a tracking event
 * and closes the dialog. Confirm shows a loading indicator and posts the repository's
 * deleteAccount request, bound to this dialog's lifecycle. On success it refreshes the session and
 * logs out; otherwise it toasts the error message. initView gives the buttons and card rounded
 * backgrounds, highlights part of the help text and records that the dialog was shown.
 */
package com.zendelia.constellation.activities.ucenter.setting

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool

class DeleteActConfirmDialog: MyBaseDialog() {
    override fun getLayoutID(): Int {
        return R.layout.dialog_delete_act_confirm
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<View>(R.id.cancel).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.DESTROY_ACCOUNT_DIALOG_CANCEL))
            dismissDialog()
        }

        requireView().findViewById<View>(R.id.confirm).onClick {
            showLoadingDialog()
            // The dialog is dismissed inside the response callback, on success and failure alike,
            // so it stays open while the request is in flight.
            AppRepository.deleteAccount(this@DeleteActConfirmDialog).attachToLifecycle().callback {
                dismissLoadingDialog()
                if (it.success()) {
                    //退出登录
                    AuthorityTool.updateSession(it)
                    AuthorityTool.loginOut()
                } else shortToast(it.errorMsg)
                dismissDialog()
            }.post()

            // Recorded immediately after posting, without waiting for the deletion result.
            BuryTaskTool.add(YocButtonItem(ButtonCode.DESTROY_ACCOUNT_DIALOG_CONFIRM))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.confirm), Color.parseColor("#CCCCCC"), getDp(18))
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.cancel), Color.parseColor("#FF834D"), getDp(18))
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.root), Color.WHITE, getDp(16))
        // Offsets 8 to 14 pick out the bracketed 【个人中心】 segment, counting from 0 with 14 excluded,
        // and colour it orange.
        SpannableStringUtil.createClickSpan(requireView().findViewById<TextView>(R.id.tv2), "遇到问题，可以去【个人中心】找客服解决哟！",
                SpannableStringUtil.ClickSpan(8, 14, Color.parseColor("#ff854e")))
        BuryTaskTool.add(YocButtonItem(ButtonCode.DESTROY_ACCOUNT_DIALOG_SHOWN))
    }

    override fun getAnimationStyle() = R.style.AnimationBottom
    override fun getGravity() = Gravity.CENTER
}
