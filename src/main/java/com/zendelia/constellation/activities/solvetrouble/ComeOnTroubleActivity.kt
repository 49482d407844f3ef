/*
 * Shows a closing screen on the trouble-writing path. When set up, it styles the single accept
 * button and opens the evaluation dialog. Tapping the button records a click event and closes the
 * screen. It requests no data and touches no flow state.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color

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
import kotlinx.android.synthetic.main.activity_come_on_trouble.*

class ComeOnTroubleActivity : MyBaseActivity() {
    // Tags page analytics with the come-on page code of the resolve-trouble path.
    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_AVOID_THING_COME_ON)
    }

    override fun initListener() {
        accept.onClick {
            // The click is recorded before finish is called, so the event is queued even though
            // the activity closes right after.
            BuryTaskTool.add(YocButtonItem(ButtonCode.WRITE_TROUBLE_COME_ON))
            finish()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_come_on_trouble

    override fun initViews() {
        ViewBgUtil.setRoundBackground(
            accept,
            Color.parseColor("#FF834D"),
            22.dp.toInt()
        )

        // Called from initViews, so the dialog is shown each time this activity sets up its views.
        // The tag names it in the fragment manager.
        GoEvaluateDialog.showGoEvaluateDialog(
            supportFragmentManager,
            "GoEvaluateDialog_WRITE_TROUBLE"
        )
    }

    override fun needRequestData(): Boolean {
        return false
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

}
