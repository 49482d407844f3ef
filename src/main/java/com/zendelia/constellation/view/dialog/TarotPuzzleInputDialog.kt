/*
 * A dialog anchored at the bottom, dimmed at 60%, that collects a question category from a radio
 * group and free text, then opens TarotWithdrawActivity with both. The radio listener stores the
 * chosen category in the category field, and the draw button's handler reads it later, so the user
 * must pick a category before the draw can go ahead. Showing the dialog, picking a category,
 * closing and drawing are each logged through BuryTaskTool.
 */
package com.zendelia.constellation.view.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.onChecked
import com.zendelia.common.extension.onClick
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.solvedoubt.TarotWithdrawActivity
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem

class TarotPuzzleInputDialog : MyBaseDialog() {
    override fun getLayoutID(): Int = R.layout.dialog_tarot_puzzle_input

    // 用户选择的类别
    var category = ""

    override fun initView(savedInstanceState: Bundle?) {
        BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_HOME_DOUBT_DIALOG_SHOWN))
    }

    override fun initListener() {
        // The lambda receives the checked view id, which the when below maps to a fixed category
        // code.
        requireView().findViewById<RadioGroup>(R.id.mChoseType).onChecked {
            when (it) {
                R.id.mLove -> {
                    category = "LOVE"
                }
                R.id.mCareer -> {
                    category = "CAREER"
                }
                R.id.mWealth -> {
                    category = "WEALTH"

                }
                R.id.mAcademic -> {
                    category = "ACADEMIC"
                }
            }
            // This logs after the when, so an unmatched id logs whatever category was already
            // stored, possibly empty.
            BuryTaskTool.add(
                YocButtonItem(ButtonCode.TAROT_HOME_DOUBT_DIALOG_CATEGORY).putExtra(
                    "category",
                    category
                )
            )
        }
        requireView().findViewById<View>(R.id.mClose).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_HOME_DOUBT_DIALOG_CLOSE))
            dismissDialog()
        }

        requireView().findViewById<View>(R.id.mDrawCards).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_HOME_DOUBT_DIALOG_WITHDRAW))
            val inputContent =
                requireView().findViewById<AppCompatEditText>(R.id.mInputText).text.toString()
            // Both values must be non-empty. isEmpty only checks length, so text made only of
            // spaces counts as filled in.
            if (TextUtils.isEmpty(category) || TextUtils.isEmpty(inputContent)) {
                shortToast("困惑还未选择或填写完呢")
            } else {
                TarotWithdrawActivity.enter(
                    requireContext(),
                    category,
                    requireView().findViewById<AppCompatEditText>(R.id.mInputText).text.toString()
                )
                // The dialog stays up for 400 ms after the activity launch, and is then dismissed
                // through a runnable posted on the clicked view.
                it.postDelayed({
                    dismissDialog()
                }, 400)
            }
        }
    }

    override fun getGravity() = Gravity.BOTTOM

    override fun getDimAmount() = 0.6f
}
