/*
 * Runs a centered dialog that changes the phone number of the user held in AuthorityTool.session,
 * in three steps driven by the state field. The submit button first requests a verification code.
 * Four code boxes then collect the code and move focus forward as they fill. Filling the last box
 * submits the joined code, and a successful check stores the returned smsCert in token and
 * switches to the new-number step. Every step change goes through refreshPageState, a 60-run timer
 * task on the shared TimerTaskUtil drives the resend countdown, and the final update writes the
 * new number into the cached session before calling successCallback.
 */
package com.zendelia.constellation.activities.ucenter.setting.pwd

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.addChangeAfter
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.timer.PeriodIntervalTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.VailNumberPwdAuthCodeEntity
import com.zendelia.constellation.utils.AuthorityTool

class UpdateTelDialog : MyBaseDialog() {
    private var state = 0//0 验证旧号码，1 输入验证码，2 输入新号码
    /**
     * Empty until submitAuthCode succeeds; updateNumberTel then sends it with the new number.
     */
    private var token = ""
    private var authCodeCutdownTask: PeriodIntervalTask? = null

    /**
     * Invoked only after the server accepts the new number, just before the dialog dismisses
     * itself.
     */
    var successCallback: (() -> Unit)? = null

    /**
     * Disables submit and removes any earlier countdown before creating a new one, so repeated
     * sends never leave two tasks updating the same label.
     */
    private fun authCodeCutdown() {
        view?.findViewById<AppCompatTextView>(R.id.submit)!!.isEnabled = false
        TimerTaskUtil.instance().apply {
            if (authCodeCutdownTask != null) {
                remove(authCodeCutdownTask!!)
            }
            // The task runs 60 times, 1000 apart, and labels submit with 60 minus the value passed
            // to run; for example, 15 shows 45 before the suffix.
            authCodeCutdownTask = PeriodIntervalTask(
                startTime = nowTime,
                interval = 1000,
                runTimes = 60,
                run = {
                    view?.findViewById<AppCompatTextView>(R.id.submit)!!.text = "${60 - it}S后重发"
                    if (it >= 60) {
                        // Only once the run value reaches 60 does submit become usable again, with
                        // its send label restored.
                        view?.findViewById<AppCompatTextView>(R.id.submit)!!.isEnabled = true
                        view?.findViewById<AppCompatTextView>(R.id.submit)!!.text = "发送验证码"
                    }
                }
            ).apply {
                // The task is bound to this dialog with attachToLifecycle before put registers it
                // with the shared timer.
                attachToLifecycle(this@UpdateTelDialog)
                put(this)
            }
        }
    }

    /**
     * With this and getCancelable both false, the shown code closes the dialog only from the close
     * icon or after a successful update.
     */
    override fun getCancelOutside(): Boolean = false

    override fun getCancelable(): Boolean = false

    override fun getLayoutID(): Int = 2131492985

    override fun getAnimationStyle(): Int = 2131886313

    override fun getGravity(): Int = Gravity.CENTER

    override fun initListener() {
        super.initListener()
        view?.findViewById<AppCompatTextView>(R.id.submit)!!.onClick {
            // States 0 and 1 both request a code. They differ only in the tracked event, so a
            // resend repeats the first request.
            when (state) {
                0, 1 -> {
                    getVailNumberPwdAuthCode()
                    if (state == 0) {
                        BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_PHONE_DIALOG_SEND_CODE))
                    } else {
                        BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_PHONE_DIALOG_RESEND_CODE))
                    }
                }
                2 -> {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_PHONE_CONFIRM_CHANGE))
                    updateNumberTel()
                }
            }
        }
        view?.findViewById<AppCompatImageView>(R.id.close)!!.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_PHONE_DIALOG_CLOSE))
            dismissDialog()
        }
        // The isFocused check lets only typed text advance the focus. Clearing num2 first means
        // the next digit lands in an empty box.
        view?.findViewById<AppCompatEditText>(R.id.num1)!!.addChangeAfter {
            if (it.isNotEmpty()) {
                if (view?.findViewById<AppCompatEditText>(R.id.num1)!!.isFocused) {
                    view?.findViewById<AppCompatEditText>(R.id.num2)!!.setText("")
                    view?.findViewById<AppCompatEditText>(R.id.num2)!!.requestFocus()
                }
            }
        }
        view?.findViewById<AppCompatEditText>(R.id.num2)!!.addChangeAfter {
            if (view?.findViewById<AppCompatEditText>(R.id.num2)!!.isFocused && it.isNotEmpty()) {
                view?.findViewById<AppCompatEditText>(R.id.num3)!!.setText("")
                view?.findViewById<AppCompatEditText>(R.id.num3)!!.requestFocus()
            }
        }
        // DEL on an empty num2 moves focus back to num1. Returning false leaves the key event
        // unconsumed, so normal deletion still runs.
        view?.findViewById<AppCompatEditText>(R.id.num2)!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (view?.findViewById<AppCompatEditText>(R.id.num2)!!.text.toString().isEmpty()) {
                    view?.findViewById<AppCompatEditText>(R.id.num1)!!.requestFocus()
                }
            }
            false
        }
        view?.findViewById<AppCompatEditText>(R.id.num3)!!.addChangeAfter {
            if (view?.findViewById<AppCompatEditText>(R.id.num3)!!.isFocused && it.isNotEmpty()) {
                view?.findViewById<AppCompatEditText>(R.id.num4)!!.setText("")
                view?.findViewById<AppCompatEditText>(R.id.num4)!!.requestFocus()
            }
        }
        view?.findViewById<AppCompatEditText>(R.id.num3)!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (view?.findViewById<AppCompatEditText>(R.id.num3)!!.text.toString().isEmpty()) {
                    view?.findViewById<AppCompatEditText>(R.id.num2)!!.requestFocus()
                }
            }
            false
        }
        // Filling the last box submits at once; submitAuthCode itself does nothing unless all four
        // boxes hold text.
        view?.findViewById<AppCompatEditText>(R.id.num4)!!.addChangeAfter {
            if (view?.findViewById<AppCompatEditText>(R.id.num4)!!.isFocused && it.isNotEmpty()) {
                submitAuthCode()
            }
        }
        view?.findViewById<AppCompatEditText>(R.id.num4)!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (view?.findViewById<AppCompatEditText>(R.id.num4)!!.text.toString().isEmpty()) {
                    view?.findViewById<AppCompatEditText>(R.id.num3)!!.requestFocus()
                }
            }
            false
        }
    }

    /**
     * Sets titles, labels and visibility for the current state. Each network callback changes
     * state first and then calls this.
     */
    private fun refreshPageState() {
        when (state) {
            0 -> {
                view?.findViewById<AppCompatTextView>(R.id.title)!!.text = "手机号验证"
                view?.findViewById<AppCompatTextView>(R.id.submit)!!.text = "发送验证码"
                view?.findViewById<AppCompatTextView>(R.id.oldTel)!!.visibility = View.VISIBLE
                view?.findViewById<AppCompatEditText>(R.id.newTel)!!.visibility = View.INVISIBLE
                view?.findViewById<AppCompatImageView>(R.id.close)!!.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.codeNums)!!.visibility = View.INVISIBLE
            }
            1 -> {
                view?.findViewById<AppCompatTextView>(R.id.title)!!.text = "手机号验证"
                view?.findViewById<AppCompatTextView>(R.id.oldTel)!!.visibility = View.INVISIBLE
                view?.findViewById<AppCompatEditText>(R.id.newTel)!!.visibility = View.INVISIBLE
                view?.findViewById<AppCompatImageView>(R.id.close)!!.visibility = View.VISIBLE
                view?.findViewById<AppCompatTextView>(R.id.submit)!!.text = "发送验证码"
                view?.findViewById<ConstraintLayout>(R.id.codeNums)!!.visibility = View.VISIBLE
                // Runs on every entry to state 1, including after a rejected code, so the boxes
                // are emptied and the keyboard is shown again.
                restNums()

            }
            2 -> {
                // Leaving the code step stops the countdown. Submit is then re-enabled below,
                // because the countdown may have disabled it.
                if (authCodeCutdownTask != null) {
                    TimerTaskUtil.instance().remove(authCodeCutdownTask!!)
                }
                view?.findViewById<AppCompatTextView>(R.id.title)!!.text = "输入手机号"
                view?.findViewById<AppCompatTextView>(R.id.oldTel)!!.visibility = View.INVISIBLE
                view?.findViewById<AppCompatEditText>(R.id.newTel)!!.visibility = View.VISIBLE
                view?.findViewById<AppCompatImageView>(R.id.close)!!.visibility = View.INVISIBLE
                view?.findViewById<AppCompatTextView>(R.id.submit)!!.text = "确认"
                view?.findViewById<ConstraintLayout>(R.id.codeNums)!!.visibility = View.INVISIBLE
                view?.findViewById<AppCompatTextView>(R.id.submit)!!.isEnabled = true
                // Tracked here, so the event is recorded each time the new-number step is shown.
                BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_PHONE_INPUT_PHONE))
            }
        }
    }

    private fun restNums() {
        view?.findViewById<AppCompatEditText>(R.id.num1)!!.setText("")
        view?.findViewById<AppCompatEditText>(R.id.num2)!!.setText("")
        view?.findViewById<AppCompatEditText>(R.id.num3)!!.setText("")
        view?.findViewById<AppCompatEditText>(R.id.num4)!!.setText("")
        // Puts the keyboard on num1 so entry restarts from the first box.
        KeyboardUtils.showSoftInput(view?.findViewById<View>(R.id.num1)!!)
    }

    /**
     * Shows the loading dialog and dismisses it in the callback. On success it moves to state 1
     * and restarts the countdown; on failure it shows the server message and keeps the state.
     */
    private fun getVailNumberPwdAuthCode() {
        showLoadingDialog()
        AppRepository.getVailNumberPwdAuthCode(this)
            .attachToLifecycle().callback({ response: HttpResponse ->
                dismissLoadingDialog()
                if (response.success()) {
                    state = 1
                    refreshPageState()
                    authCodeCutdown()
                } else {
                    shortToast(response.errorMsg)
                }
            }).post()
    }

    /**
     * Joins the four boxes in order, so "1", "2", "3", "4" is sent as "1234".
     */
    private fun submitAuthCode() {
        val num1 = view?.findViewById<AppCompatEditText>(R.id.num1)!!.text.toString()
        val num2 = view?.findViewById<AppCompatEditText>(R.id.num2)!!.text.toString()
        val num3 = view?.findViewById<AppCompatEditText>(R.id.num3)!!.text.toString()
        val num4 = view?.findViewById<AppCompatEditText>(R.id.num4)!!.text.toString()
        if (num1.isNotEmpty()
            && num2.isNotEmpty()
            && num3.isNotEmpty()
            && num4.isNotEmpty()
        ) {
            showLoadingDialog()
            AppRepository.submitVailNumberPwdAuthCode(this, "$num1$num2$num3$num4")
                .attachToLifecycle().callback({ response: VailNumberPwdAuthCodeEntity ->
                    dismissLoadingDialog()
                    if (response.success()) {
                        // The certificate is saved only on success, for use in updateNumberTel.
                        state = 2
                        token = response.smsCert
                    } else {
                        shortToast(response.errorMsg)
                    }
                    // Runs on both outcomes. After a failure the state is still 1, so this clears
                    // the boxes for another try.
                    refreshPageState()
                }).post()
        }
    }

    /**
     * Checks the new number locally before any request: an empty field and a number failing
     * RegexUtils.isMobileExact each stop with a toast.
     */
    private fun updateNumberTel() {
        val newTel = view?.findViewById<AppCompatEditText>(R.id.newTel)!!.text.toString()
        if (newTel.isEmpty()) {
            shortToast("请输入手机号")
            return
        }
        if (!RegexUtils.isMobileExact(newTel)) {
            shortToast("请输入正确的手机号")
            return
        }
        showLoadingDialog()
        // The token saved from the code step goes with the new number.
        AppRepository.updateNumberPwdTel(this, newTel, token)
            .attachToLifecycle().callback({ response: HttpResponse ->
                dismissLoadingDialog()
                if (response.success()) {
                    // The cached session is updated only when it has userBasicInfo. The toast,
                    // callback and dismissal follow either way.
                    AuthorityTool.session?.userBasicInfo?.let { userBasicInfo ->
                        userBasicInfo.phoneNumber = newTel
                        AuthorityTool.updateSession(AuthorityTool.session)
                    }
                    shortToast("修改成功")
                    successCallback?.invoke()
                    dismissDialog()
                } else if (response.code == 1000001) {
                    shortToast(response.errorMsg)
                    state = 0
                    refreshPageState()
                } else {
                    shortToast(response.errorMsg)
                }
            }).post()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Rounded and stroked backgrounds are drawn in code rather than taken from the layout.
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.root), Color.WHITE, 16.dp)
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.submit), Color.parseColor("#FF834D"), 18.dp)
        ViewBgUtil.setStrokeBackground(
            view?.findViewById<View>(R.id.newTel),
            Color.parseColor("#F7F7F7"),
            Color.parseColor("#E6E6E6"),
            1.dp,
            18.dp
        )

        val userBasicInfo = AuthorityTool.session?.userBasicInfo
        if (userBasicInfo != null) {
            // Keeps the first three and last four digits of an 11-digit run, so 13812345678 shows
            // as 138****5678. A number with no such run is shown unchanged.
            val showTel = userBasicInfo.phoneNumber.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
            view?.findViewById<AppCompatTextView>(R.id.oldTel)!!.text = showTel
        }
        // The first refresh uses the starting state of 0, showing the masked old number and the
        // send button.
        refreshPageState()
        BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_PHONE_DIALOG))
    }
}
