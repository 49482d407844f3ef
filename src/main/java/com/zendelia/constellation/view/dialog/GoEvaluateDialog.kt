/*
 * Decides when to ask the user to rate the app and shows that prompt. showGoEvaluateDialog counts
 * every call per biz key in the config table and shows the dialog on the 5th, 8th and 11th calls
 * and every third call after that. It skips the prompt if the praise button was tapped before,
 * because that tap sets a cached flag that stops all later prompts. Praise opens the app market
 * and complaint opens the feedback screen; each logs its event before closing.
 */
package com.zendelia.constellation.view.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ApkInstaller
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.activities.ucenter.setting.FeedBackActivity
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.db.MyDatabase
import com.zendelia.constellation.db.entity.CommonConfigEntity
import kotlinx.android.synthetic.main.go_evaluate_dialog.*

class GoEvaluateDialog : MyBaseDialog() {
    private var biz: String = ""

    companion object {
        const val WRITE_LETTER = "GoEvaluateDialog_WRITE_LETTER"

        const val COPY_LETTER = "GoEvaluateDialog_COPY_LETTER"

        const val WRITE_TROUBLE = "GoEvaluateDialog_WRITE_TROUBLE"

        const val WRITE_MOOD = "GoEvaluateDialog_WRITE_MOOD"

        const val PLAY_TAROT = "GoEvaluateDialog_PLAY_TAROT"

        /**
         * 判断是否要弹出去好评弹窗
         */
        fun showGoEvaluateDialog(
            fragmentManager: FragmentManager,
            biz: String
        ) {
            val dao = MyDatabase.instance.commonConfigDao()
            // The record is written before any early return, so calls keep adding to the count for
            // biz even after the flag is set, and the count includes this call.
            dao.insertRecord(CommonConfigEntity(biz))
            val count = dao.getRecordCount(biz)
            //当前是否点击过（如果去点了好评则不需要弹窗）
            if (CacheTool.getBoolean("has_click_go_evaluate_dialog", false)) {
                return
            }
            //第5次弹窗，之后每3次弹窗（目前是“写信”，“复制邮件”，“吐槽”，“写心情”，“玩塔罗”这5个分别记录，互不干扰）
            if (count > 5 && (count - 5) % 3 > 0 || count < 5) {
                return
            }
            val dialog = GoEvaluateDialog()
            dialog.setData(biz)
            dialog.showDialog(fragmentManager)
        }
    }

    override fun getLayoutID(): Int {
        return 2131492979
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getAnimationStyle(): Int {
        return 2131886313
    }

    override fun initListener() {
        super.initListener()
        // Only this button sets the flag; complaint and close leave it unset, so the prompt comes
        // back at the next qualifying count.
        good.onClick(click = {
            BuryTaskTool.add(YocButtonItem(ButtonCode.GUIDE_AND_PRAISE_DIALOG_PRAISE))
            CacheTool.put("has_click_go_evaluate_dialog", true)
            ApkInstaller.openAppMarket(context)
            dismissDialog()
        })
        bad.onClick(click = {
            BuryTaskTool.add(YocButtonItem(ButtonCode.GUIDE_AND_PRAISE_DIALOG_COMPLAINTS))
            val intent = Intent(context, FeedBackActivity::class.java)
            startActivity(intent)
            dismissDialog()
        })
        close.onClick(click = {
            dismissDialog()
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        BuryTaskTool.add(YocButtonItem(ButtonCode.GUIDE_AND_PRAISE_DIALOG))
        ViewBgUtil.setRoundBackground(root, Color.WHITE, 16.dp)
        ViewBgUtil.setRoundBackground(good, Color.parseColor("#FF834D"), 18.dp)

    }

    fun setData(biz: String) {
        this.biz = biz
    }
}
