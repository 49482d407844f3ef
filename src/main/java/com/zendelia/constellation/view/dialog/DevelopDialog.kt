/*
 * Lets the user add fuel once a day and shows how many people they have helped as a five-digit
 * flip counter. initView starts two requests back to back: one decides which layout switchState
 * shows, and the other loads the count. Their replies may come back in either order. A comeOn tap
 * posts the contribution, and on success it updates state and count locally, then plays an add-one
 * animation before the counter flips again. onResume hides submit while notifications are enabled.
 */
package com.zendelia.constellation.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runAnimation
import com.zendelia.common.utils.ApkInstaller
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.other.OtherApiRepository
import kotlinx.android.synthetic.main.develop_dialog.*
import java.text.DecimalFormat

class DevelopDialog : MyBaseDialog() {

    private var comeOnState = 1 //用户今天是否已添柴；1：已添，0：未添
    /**
     * Raised by one locally after a successful contribution instead of being fetched again, so the
     * counter then shows the loaded count plus one.
     */
    private var comeOnCount = 0 //至今帮助人数

    override fun getLayoutID(): Int {
        return 2131492978
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimationStyle(): Int {
        return 2131886313
    }
    //用户是否进今天添柴
    private fun checkUserComeOn(){
        OtherApiRepository.checkDevelopUserComeOn(this)
            .attachToLifecycle()
            .callback({
                if (it.success()) {
                    // On failure the state is left alone and switchState is not called, so both
                    // layouts keep whatever visibility the layout file gives them.
                    comeOnState = if (it.whetherRefueling) 1 else 0
                    switchState()
                } else {
                    shortToast(it.errorMsg)
                }
            }).get()
    }
    //展示用户至今帮助人数
    private fun getComeOnCount(){
        showLoadingDialog()
        OtherApiRepository.developUserComeOnCount(this)
            .attachToLifecycle()
            .callback({
                dismissLoadingDialog()
                if (it.success()) {
                    comeOnCount = it.refueledCount
                } else {
                    shortToast(it.errorMsg)
                }
                // Runs on failure as well, and then shows the value already held, which is 0 at
                // first; the pattern pads to five digits, so 42 becomes 00042, while 123456 keeps
                // all six.
                comeOnNums.text = DecimalFormat("00000").format(comeOnCount)
                comeOnNums.startFlipAnimation()
            }).get()
    }
    //点击添柴的动画效果
    internal fun showComeOnSuccessAnim() {
        addAnim.visibility = View.VISIBLE
        val anim = AnimationUtils.loadAnimation(context, R.anim.add_one)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // Safe calls here mean an end callback that arrives after the dialog's view is
                // gone does nothing; the counter only changes once the add-one effect has
                // finished.
                addAnim?.visibility = View.GONE
                comeOnNums?.text = DecimalFormat("00000").format(comeOnCount)
                comeOnNums?.startFlipAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationStart(animation: Animation?) {}
        })
        addAnim.runAnimation(anim)
    }
    //判断用户能否再添柴按钮制，展示/隐藏添柴按钮，以及展示帮过的人数数字翻转视图
    internal fun switchState(){
        // 1 hides the contribute layout and shows the people layout; any other value does the
        // reverse.
        if (comeOnState==1){
            comeOnLayout.visibility = View.GONE
            peoplesLayout.visibility = View.VISIBLE
        }else{
            comeOnLayout.visibility = View.VISIBLE
            peoplesLayout.visibility = View.GONE
        }
    }
    override fun initListener() {
        super.initListener()
        submit.onClick(click = {
            BuryTaskTool.add(YocButtonItem(ButtonCode.DEVELOP_SELF_DISCOVERY_DIALOG_OBSERVE))
            ApkInstaller.openNotificationSettings(context)
        })
        close.onClick(click = {
            BuryTaskTool.add(YocButtonItem(ButtonCode.DEVELOP_SELF_DISCOVERY_DIALOG_CLOSE))
            dismissDialog()
        })
        comeOn.onClick(click = {
            BuryTaskTool.add(YocButtonItem(ButtonCode.DEVELOP_SELF_DISCOVERY_DIALOG_COME_ON))
            //点击添柴
            showLoadingDialog()
            OtherApiRepository.developUserComeOn(this)
                .attachToLifecycle()
                .callback({
                    dismissLoadingDialog()
                    if (it.success()) {
                        // State is set locally rather than checked again with the server, so the
                        // contribute layout stays hidden for the rest of this dialog.
                        comeOnState = 1
                        comeOnCount += 1
                        switchState()
                        showComeOnSuccessAnim()
                    } else {
                        shortToast(it.errorMsg)
                    }
                }).post()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        BuryTaskTool.add(YocButtonItem(ButtonCode.DEVELOP_SELF_DISCOVERY_DIALOG_SHOWN))
        ViewBgUtil.setRoundBackground(submit, Color.parseColor("#FF834D"), 18.dp)
        ViewBgUtil.setRoundBackground(comeOn, Color.parseColor("#FF834D"), 14.dp)
        // Only the count request shows the loading dialog, so the layouts may switch before or
        // after it closes.
        checkUserComeOn()
        getComeOnCount()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so coming back from the settings screen opened by submit hides
        // the button once notifications are on.
        val granted = ApkInstaller.isNotificationEnabled(activity)
        submit.visibility = if (granted) View.GONE else View.VISIBLE
    }
}
