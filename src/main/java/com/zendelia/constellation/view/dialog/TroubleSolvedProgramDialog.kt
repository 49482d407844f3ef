/*
 * A bottom-sheet dialog where the user submits how a trouble was solved, for the troubleId passed
 * to setData before showing. Submit requires non-empty text, while cancel submits an empty string,
 * and both paths go through realSubmitSolvedProgram. That method posts to SolveTroubleRepository.
 * On success it sends refreshTroubleDetailEvent, opens TroubleResultActivity and dismisses. On
 * failure it shows the returned error message and stays open. Close only dismisses, without any
 * request, and showing the dialog and tapping cancel or submit are logged through BuryTaskTool.
 */
package com.zendelia.constellation.view.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.solvetrouble.TroubleResultActivity
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository

class TroubleSolvedProgramDialog : MyBaseDialog() {
    /**
     * Stays 0 if setData is never called, and that 0 is then sent in the request as it is.
     */
    private var troubleId: Long = 0

    override fun getLayoutID(): Int = R.layout.dialog_trouble_solved_program

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getAnimationStyle(): Int = R.style.BottomDialogStyle

    /**
     * Returns this so the call can be chained with showing the dialog.
     */
    fun setData(troubleId: Long): TroubleSolvedProgramDialog{
        this.troubleId = troubleId
        return this
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<View>(R.id.closeIcon).onClick {
            dismissDialog()
        }

        // Cancel still submits, with an empty answer, so it reaches the same success path (refresh
        // event, result screen, dismiss) as a written solution.
        requireView().findViewById<View>(R.id.cancelText).onClick {
            realSubmitSolvedProgram("")
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_DETAIL_HAPPY_DIALOG_CANCEL))
        }

        requireView().findViewById<View>(R.id.submitText).onClick {
            submitSolvedProgram()
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_DETAIL_HAPPY_DIALOG_SOLVED_WAY))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.programEdit), ResourceUtil.getColor(R.color.FFF3EAFE), 10.getDp)
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.submitText), ResourceUtil.getColor(R.color.primary), 22.getDp)
        ViewBgUtil.setRoundBackground(view?.findViewById<View>(R.id.submitText), ResourceUtil.getColor(R.color.primary), 22.getDp)
        // Eight radii: the first four are 16dp and the last four 0. In the x/y-pair order that
        // Android corner-radii arrays use, this rounds the two top corners and leaves the bottom
        // ones square.
        val radii = 16f.getDp
        ViewBgUtil.setRadiiBackground(
            view?.findViewById<View>(R.id.contentLayout), Color.WHITE,
            floatArrayOf(radii, radii, radii, radii, 0f, 0f, 0f, 0f))
        BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_DETAIL_HAPPY_DIALOG_SHOWN))
    }

    private fun submitSolvedProgram() {
        val content = requireView().findViewById<AppCompatEditText>(R.id.programEdit).text.toString()
        // This only checks length, so text made only of whitespace passes.
        if(TextUtils.isEmpty(content)){
            shortToast("请先填写方案内容")
            return
        }

        realSubmitSolvedProgram(content)
    }

    private fun realSubmitSolvedProgram(content: String) {
        SolveTroubleRepository.submitAnswer(this, troubleId, content)
            .callback({
                // The refresh event is sent before navigating. startActivity runs before
                // dismissDialog while the dialog still holds its context.
                if(it.success()){
                    UserEvent.refreshTroubleDetailEvent.send(Unit)
                    startActivity(Intent(context, TroubleResultActivity::class.java))
                    dismissDialog()
                }else{
                    // On failure the dialog stays open, so the user can edit and submit again.
                    shortToast(it.errorMsg)
                }
            })
            .post()
    }
}
