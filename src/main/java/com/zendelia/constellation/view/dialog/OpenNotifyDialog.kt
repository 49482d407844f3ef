/*
 * Asks the user to turn on push notifications, with the title text and logged events picked by
 * type. The companion showDialog creates and shows the dialog only while notifications are off for
 * the app, so callers may call it freely. Tapping ok opens the system notification settings, logs
 * the event for the type and closes the dialog.
 */
package com.zendelia.constellation.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ApkInstaller
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import kotlinx.android.synthetic.main.open_notify_dialog.*

class OpenNotifyDialog : MyBaseDialog() {

    //弹窗类型，0为有人回复，其他为对方回复
    var type:Int = 0
    override fun getLayoutID(): Int {
        return 2131492980
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimationStyle(): Int {
        return 2131886313
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ViewBgUtil.setRoundBackground(root, Color.WHITE, 16.dp)
        ViewBgUtil.setRoundBackground(ok, Color.parseColor("#FF834D"), 18.dp)
        // type is read once here, so it must be set before the view is created; showDialog sets it
        // right after construction.
        if (type == 0) {
            BuryTaskTool.add(YocButtonItem(ButtonCode.PUSH_HAS_REPLY_DIALOG))
            title.text = "“开启推送”，有人回复后，可收到及时提醒。"
        } else {
            BuryTaskTool.add(YocButtonItem(ButtonCode.PUSH_HAS_OTHER_REPLY_DIALOG))
            title.text = "“开启推送”，对方回复后，可收到及时提醒。"
        }
    }

    override fun initListener() {
        super.initListener()
        ok.onClick(
            click = {
                ApkInstaller.openNotificationSettings(context)
                if (type == 0) {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.PUSH_HAS_REPLY_DIALOG_OK))
                } else {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.PUSH_HAS_OTHER_REPLY_DIALOG_OK))
                }
                dismissDialog()
            }
        )
    }

    companion object {
        fun showDialog(
            activity: AppCompatActivity,
            type: Int
        ){
            val isOpen = ApkInstaller.isNotificationEnabled(activity)
            if(!isOpen){
                // type is set as a property rather than through arguments, so an instance the
                // system recreates starts again with 0.
                val dialog = OpenNotifyDialog()
                dialog.type = type
                dialog.showDialog(activity.supportFragmentManager)
            }

        }
    }
}
