/*
 * A bottom-anchored dialog in which the user must tick an agreement checkbox before continuing to
 * DeleteActConfirmDialog. The continue button reads the checkbox state when tapped, and the
 * checkbox itself only logs a tracking event. Cancelling the dialog finishes the host activity, so
 * backing out of this step also leaves the screen behind it.
 */
package com.zendelia.constellation.activities.ucenter.setting

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onChecked
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem

class DeleteActDelegateDialog : MyBaseDialog() {

    override fun getDimAmount(): Float = 0f

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getLayoutID(): Int {
        return R.layout.dialog_destroy_act_delegate
    }

    override fun getCancelable(): Boolean = true

    override fun getOutsideTouchable(): Boolean = true

    override fun getAnimationStyle(): Int = R.style.BottomPopAnim

    /**
     * Cancelable is true but cancel-outside is false, so MyBaseDialog is told that back cancels
     * the dialog while a touch outside it does not.
     */
    override fun getCancelOutside(): Boolean = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The continue button's rounded background is applied in code after the view exists, so it
        // does not depend on the layout's own background.
        ViewBgUtil.setRoundBackground(
            view?.findViewById(R.id.confinue),
            Color.parseColor("#FF834D"),
            22.dp
        )
    }

    override fun initListener() {
        super.initListener()
        view?.findViewById<View>(R.id.confinue)?.onClick {
            // The checkbox is read at tap time. When it is unchecked, the user only sees a toast,
            // and no tracking event is logged.
            if (view!!.findViewById<CheckBox>(R.id.chebAgree).isChecked) {
                // 继续注销
                DeleteActConfirmDialog().showDialog((context as AppCompatActivity).supportFragmentManager)
                BuryTaskTool.add(YocButtonItem(ButtonCode.DESTROY_ACCOUNT_PROTOCOL_CONTINUE_DESTROY))
            } else {
                shortToast("请勾选已阅读并同意此协议")
            }
        }
        // Any cancel, such as the back key, ends the host activity rather than just dismissing
        // this dialog.
        setOnCancelListener { (context as AppCompatActivity).finish() }
        view?.findViewById<CheckBox>(R.id.chebAgree)?.onChecked {
            // Only the change to checked is logged. Unchecking records nothing.
            if (it) BuryTaskTool.add(YocButtonItem(ButtonCode.DESTROY_ACCOUNT_PROTOCOL_CHECKBOX))
        }
    }
}
