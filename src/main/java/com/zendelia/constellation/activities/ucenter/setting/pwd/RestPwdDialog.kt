/*
 * A centered dialog that resets a numeric password through phone verification. The user enters a
 * phone number and requests an auth code, then confirms with the phone number and a 4-character
 * code. isClearPwd is set through setData and decides whether the delete or the unlock variant of
 * each tracking code is recorded when the dialog is shown, when a code is sent and when the reset
 * is confirmed. A successful reset blanks the cached app password, saves the session, sends
 * refreshPwdSetStatus and closes the dialog.
 */
package com.zendelia.constellation.activities.ucenter.setting.pwd

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import com.blankj.utilcode.util.RegexUtils
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.timer.PeriodIntervalTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.common.message.MsgHelper
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.SystemParams
import com.zendelia.constellation.utils.AuthorityTool
import kotlinx.android.synthetic.main.dialog_rest_pwd.*

class RestPwdDialog : MyBaseDialog() {
    // Defaults to false, so the unlock tracking codes are used unless setData(true) is called. It
    // must be set before initView runs, because initView records the show event from it.
    private var isClearPwd = false

    override fun initListener() {
        super.initListener()
        btnCode.onClick {
            if (isClearPwd){
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_DELETE_RESET_DIALOG_SEND))
            }else{
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_UNLOCK_RESET_DIALOG_SEND))
            }
            val phone = etTel.text.toString().trim()
            // The trimmed phone number must pass RegexUtils.isMobileExact; otherwise a toast is
            // shown and no request is sent.
            if (!RegexUtils.isMobileExact(phone)){
                shortToast("请输入正确的手机号")
                return@onClick
            }
            showLoadingDialog()
            AppRepository.getAuthCode(this, phone).attachToLifecycle().callback({
                dismissLoadingDialog()
                if (it.success()){
                    // The button is disabled so a code cannot be requested again while the
                    // countdown runs.
                    btnCode.isEnabled = false
                    // 60 second countdown on the button, ticking once per second
                    val timerTaskUtil = TimerTaskUtil.instance()
                    timerTaskUtil.put(
                        PeriodIntervalTask(timerTaskUtil.nowTime, 1000L, runTimes = 60L) {
                            // The label is 60 minus the tick count, so after 15 ticks the button
                            // shows 45.
                            btnCode.text = (60L - it).toString()
                            // At the 60th tick, the "0" just written is replaced by the default
                            // prompt and the button is enabled again.
                            if (it >= 60L) {
                                btnCode.isEnabled = true
                                btnCode.text = "获取验证码"
                            }
                        }.attachToLifecycle(this)
                    )
                }else{
                    shortToast(it.errorMsg)
                }
            }).post()
        }

        btnConfirm.onClick {
            if (isClearPwd){
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_DELETE_RESET_DIALOG_CONFIRM))
            }else{
                BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_UNLOCK_RESET_DIALOG_CONFIRM))
            }
            val phone = etTel.text.toString().trim()
            if (!RegexUtils.isMobileExact(phone)){
                shortToast("请输入正确的手机号")
                return@onClick
            }
            val code = etCode.text.toString().trim()
            // Only the length is checked: after trimming, any 4 characters pass and digits are not
            // enforced.
            if (code.length != 4){
                shortToast("请输入正确的验证码")
                return@onClick
            }
            showLoadingDialog()
            AppRepository.resetNumberPwd(this, phone, code).attachToLifecycle().callback({
                dismissLoadingDialog()
                if (it.success()){
                    // clear the locally cached password so the settings show it as unset
                    AuthorityTool.session?.userBasicInfo?.let { userInfo ->
                        userInfo.appPassword = ""
                        // The same session object is passed back, so the blanked password is the
                        // value that gets stored.
                        AuthorityTool.updateSession(AuthorityTool.session)
                    }
                    // Listeners are told to refresh how the password setting is shown before the
                    // dialog closes.
                    MsgHelper.send(UserEvent.refreshPwdSetStatus, Unit)
                    dismissDialog()
                }else{
                    shortToast(it.errorMsg)
                }
            }).post()
        }

        close.onClick {
            dismissDialog()
        }
    }

    override fun getLayoutID() = R.layout.dialog_rest_pwd

    override fun getAnimationStyle() = R.style.dialog_window_alp

    override fun getGravity() = Gravity.CENTER

    fun setData(isClearPwd: Boolean): RestPwdDialog{
        this.isClearPwd = isClearPwd
        return this
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The root gets a white background with 16dp corners; the button and inputs get 18dp
        // corners, and the code button also gets a 1dp stroke.
        ViewBgUtil.setRoundBackground(root, Color.WHITE, 16.getDp())
        ViewBgUtil.setRoundBackground(btnConfirm, Color.parseColor("#FF834D"), 18.getDp())
        ViewBgUtil.setRoundBackground(etTel, Color.parseColor("#F7F7F7"), 18.getDp())
        ViewBgUtil.setRoundBackground(etCode, Color.parseColor("#F7F7F7"), 18.getDp())
        ViewBgUtil.setStrokeBackground(
            btnCode,
            Color.WHITE,
            Color.parseColor("#F7F7F7"),1.getDp(),
            18.getDp()
        )
        // If system_params is not cached or weixinNo is null, the label shows only the prefix with
        // an empty number.
        val systemParams = CacheTool.getGsonObject("system_params", SystemParams::class.java)
        wxNo.text = "微信客服：${systemParams?.weixinNo ?: ""}"

        // The show event is recorded with the same delete or unlock choice as the button events.
        if (isClearPwd){
            BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_DELETE_RESET_DIALOG))
        }else{
            BuryTaskTool.add(YocButtonItem(ButtonCode.NUBMER_PWD_UNLOCK_RESET_DIALOG))
        }
    }
}
