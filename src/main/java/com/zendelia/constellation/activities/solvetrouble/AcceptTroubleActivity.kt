/*
 * Shows a screen asking whether the user can accept the worst outcome of a trouble: on setup it
 * rounds the accept button and opens GoEvaluateDialog, and tapping accept records a button event
 * and then closes the screen.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.view.dialog.GoEvaluateDialog

/**
 **Title： 用户是否能接受烦恼的最坏结果
 */
class AcceptTroubleActivity : MyBaseActivity() {
    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_WORST_RESULT_CAN_ACCEPT)
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_accept_trouble
    }

    override fun initListener() {
        // Records the WORST_RESULT_ACCEPTABLE_NOTHING button event before finish(), so the event
        // is queued even though the screen then closes.
        findViewById<AppCompatTextView>(R.id.accept).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WORST_RESULT_ACCEPTABLE_NOTHING))
            finish()
        }
    }

    override fun initViews() {
        ViewBgUtil.setRoundBackground(
            findViewById<AppCompatTextView>(R.id.accept),
            Color.parseColor("#FF834D"),
            22.dp
        )
        // Opens the evaluation dialog each time initViews runs, under the fixed tag
        // GoEvaluateDialog_WRITE_TROUBLE.
        GoEvaluateDialog.showGoEvaluateDialog(supportFragmentManager, "GoEvaluateDialog_WRITE_TROUBLE")
    }

    override fun needRequestData(): Boolean {
        return false
    }
}
