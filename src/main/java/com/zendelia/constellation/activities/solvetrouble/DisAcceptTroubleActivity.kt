/*
 * Asks, after an unacceptable worst result, whether the user can accept it after all, and passes
 * the answer into the shared flow registered as submit_trouble_flow. Both buttons log their own
 * click code and then call submit with true or false. The flow is looked up by name on each use,
 * so the screen keeps no reference to it. Finishing this screen always asks that flow to roll
 * back.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color

import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.set
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import kotlinx.android.synthetic.main.activity_dis_accept_trouble.*

class DisAcceptTroubleActivity : MyBaseActivity() {
    // Stores the answer under isAcceptableAgain before executeNext, so the next step can read it.
    // If no flow is registered under that name, the let block is skipped and the screen stays
    // open.
    private fun submit(isAcceptableAgain: Boolean) {
        val flow = Flow.get("submit_trouble_flow")
        flow?.let {
            it["isAcceptableAgain"] = isAcceptableAgain
            it.executeNext()
        }
    }

    // Runs on every finish, whatever triggered it and whether or not submit already advanced the
    // flow. It calls rollback on the same named flow when one exists.
    override fun finish() {
        super.finish()
        val flow = Flow.get("submit_trouble_flow")
        flow?.rollback()
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_WORST_RESULT_CANNOT_ACCEPT)
    }

    override fun initListener() {
        accept.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WORST_RESULT_UNACCEPTABLE_ACCEPT))
            submit(true)
        }
        disAccept.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WORST_RESULT_UNACCEPTABLE_NOT_ACCEPT))
            submit(false)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_dis_accept_trouble

    override fun initViews() {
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
    }

    override fun needRequestData(): Boolean {
        return false
    }

    override fun getToolbarStyle(): Int {
        return 2
    }
}
