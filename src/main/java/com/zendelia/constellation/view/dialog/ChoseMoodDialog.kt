/*
 * Shows a centered popup asking how the user felt on a given date and submits the chosen mood for
 * that date. initView fills in the prompt and logs a "shown" event. initListener wires five mood
 * buttons to submitTodayMood and a close button to dismissal. submitTodayMood shows the host's
 * loading dialog and posts the record. On success it runs the action given through
 * setSubmitAction, refreshes the weekly-mood widget data, opens GoEvaluateDialog and closes. Every
 * tracking event picks its code by whether the host is PullTodayFortuneActivity.
 */
package com.zendelia.constellation.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ScreenUtils
import com.zendelia.common.base.BaseDialog
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ToastUtil2
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity
import com.zendelia.constellation.appwidget.weekmood.WeekMoodDataWork
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.MoodTypeEnum

/**
 * 填写心情弹窗
 * @param dateString "yyyy-MM-dd"
 */
class ChoseMoodDialog(var dateString: String? = TimeUtil.formatNow("yyyy-MM-dd")) : BaseDialog() {

    /**
     * Optional hook run after a successful submit, before the toast and widget refresh; stays null
     * unless setSubmitAction is called.
     */
    var action: (() -> Unit)? = null

    override fun getLayoutID(): Int {
        return R.layout.chosemooddialog
    }

    /**
     * Width is the app screen width minus getDp(70); for example, if getDp(70) gives 210 on a
     * 1080-pixel-wide screen, the dialog is 870 pixels wide.
     */
    override fun getWidth(): Int = ScreenUtils.getAppScreenWidth() - getDp(70)

    override fun getGravity(): Int = Gravity.CENTER//dialog在屏幕中的位置

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatTextView>(R.id.mTime).text = "${dateString}\n这一天，你开心么？"
        // A PullTodayFortuneActivity host logs the REPLENISH code and any other host logs the
        // HISTORY code; the close and choose events below split the same way.
        if (context is PullTodayFortuneActivity) {
            BuryTaskTool.add(YocButtonItem(ButtonCode.REPLENISH_CHOOSE_MOOD_DIALOG_SHOWN))
        } else {
            BuryTaskTool.add(YocButtonItem(ButtonCode.HISTORY_MOOD_RECORD_FILL_IN_MOOD_DIALOG_SHOWN))
        }
    }

    override fun initListener() {
        requireView().findViewById<View>(R.id.mHappy).onClick { submitTodayMood(MoodTypeEnum.HAPPY) }
        requireView().findViewById<View>(R.id.mGeneral).onClick { submitTodayMood(MoodTypeEnum.GENERAL) }
        requireView().findViewById<View>(R.id.mTired).onClick { submitTodayMood(MoodTypeEnum.TIRED) }
        requireView().findViewById<View>(R.id.mAnxious).onClick { submitTodayMood(MoodTypeEnum.ANXIOUS) }
        requireView().findViewById<View>(R.id.mAngry).onClick { submitTodayMood(MoodTypeEnum.ANGRY) }
        requireView().findViewById<View>(R.id.mClose).onClick {
            if (context is PullTodayFortuneActivity) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLENISH_CHOOSE_MOOD_DIALOG_CLOSE))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.HISTORY_MOOD_RECORD_FILL_IN_MOOD_DIALOG_CLOSE))
            }
            dismissDialog()
        }
    }

    //提交今日心情
    private fun submitTodayMood(todayMood: MoodTypeEnum) {
        // With a null dateString nothing happens at all: no loading dialog, no request and no
        // tracking event. Inside run, this is the date string, while this@ChoseMoodDialog passes
        // the dialog itself as the request's owner.
        dateString?.run {
            (context as? MyBaseActivity)?.showLoadingDialog()
            AppRepository.submitMoodRecord(this@ChoseMoodDialog, todayMood.name, this)
                .attachToLifecycle()
                .callback({ result ->
                    (context as? MyBaseActivity)?.dismissLoadingDialog()
                    //请求成功
                    if (result.success()) {
                        // When the result is not a success, only the loading dialog is closed, so
                        // this popup stays open and the user can choose again.
                        action?.invoke()
                        ToastUtil2.showToast("提交成功")
                        //刷新我的-心情周图-小组件数据
                        WeekMoodDataWork.get().updateData(requireContext())
                        GoEvaluateDialog.showGoEvaluateDialog(
                            (context as AppCompatActivity).supportFragmentManager,
                            "GoEvaluateDialog_WRITE_MOOD"
                        )
                        dismissDialog()
                    }
                }).post()
            // This event is queued right after the request is posted, before its result arrives,
            // so it is recorded even when the submit later fails.
            if (context is PullTodayFortuneActivity) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLENISH_CHOOSE_MOOD_DIALOG_CHOOSE_MOOD).putExtra("mood",todayMood.mood).putExtra("time", dateString))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.HISTORY_MOOD_RECORD_FILL_IN_MOOD_DIALOG_CHOOSE_MOOD).putExtra("mood",todayMood.mood).putExtra("time", dateString))
            }
        }
    }

    /**
     * Returns the dialog so the call can be chained before showing; the action is only read in the
     * success callback.
     */
    fun setSubmitAction(action: () -> Unit): BaseDialog {
        this.action = action
        return this
    }

}
