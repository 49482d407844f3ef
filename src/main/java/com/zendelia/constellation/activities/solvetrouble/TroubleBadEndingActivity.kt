/*
 * Collects the user's worst possible result as free text, plus whether it is acceptable, and hands
 * both to the shared flow named submit_trouble_flow. Each of the two buttons logs its click and
 * trims the input. It then either shows a toast for empty text or calls submit with the text and
 * its own acceptability flag. Finishing the screen always calls rollback on that flow. initViews
 * draws the grid toolbar background and the rounded input and button backgrounds.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color

import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.set
import com.zendelia.common.utils.commonutils.KeyboardUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.GridDrawable
import kotlinx.android.synthetic.main.activity_trouble_bad_ending.*

class TroubleBadEndingActivity : MyBaseActivity() {
    // Writes worstResult and isAcceptable into the flow before executeNext, so the next step sees
    // both values. If no flow is registered under that name, the call does nothing.
    private fun submit(worstResult: String, isAcceptable: Boolean) {
        val flow = Flow.get("submit_trouble_flow")
        flow?.let {
            it["worstResult"] = worstResult
            it["isAcceptable"] = isAcceptable
            it.executeNext()
        }
    }

    override fun finish() {
        super.finish()
        val flow = Flow.get("submit_trouble_flow")
        flow?.rollback()
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_WORST_RESULT)
    }

    override fun initListener() {
        accept.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WORST_RESULT_ACCEPTABLE))
            // Trimming turns whitespace-only input, such as three spaces, into an empty string,
            // which takes the toast branch. The click is logged before this check, so rejected
            // taps are still counted.
            val troubleText = trouble.text.toString().trim()
            when {
                troubleText.isEmpty() -> {
                    shortToast("你还没告诉我最坏的结果呢~")
                }
                else -> {
                    submit(troubleText, true)
                }
            }
        }
        disAccept.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WORST_RESULT_UNACCEPTABLE))
            // Same check as the accept button, with a differently worded prompt and false as the
            // acceptability flag.
            val troubleText = trouble.text.toString().trim()
            when {
                troubleText.isEmpty() -> {
                    shortToast("你还没告诉我，最坏的结果是什么呢~")
                }
                else -> {
                    submit(troubleText, false)
                }
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_trouble_bad_ending

    override fun initViews() {
        // The background is sized to the screen width by the status bar height plus 45dp.
        toolbar.background = GridDrawable(ScreenUtil.getScreenWidth(), ScreenUtil.getStatusBarHeight(this) + 45.dp.toInt())
        ViewBgUtil.setRoundBackground(
            trouble,
            Color.WHITE,
            10.dp.toInt()
        )
        ViewBgUtil.setRoundBackground(
            accept,
            Color.parseColor("#FF834D"),
            22.dp.toInt()
        )
        ViewBgUtil.setRoundBackground(
            disAccept,
            Color.parseColor("#FF834D"),
            22.dp.toInt()
        )

        KeyboardUtil.attachKeyboardAssistAt(
            contentLayout,
            trouble,
            disAccept
        )
    }

    override fun needRequestData(): Boolean {
        return false
    }

    override fun getToolbarStyle(): Int {
        return 2
    }
}
