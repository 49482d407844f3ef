/*
 * Collects the "thing to avoid" step of the "submit_trouble_flow" and makes no request of its own.
 * When the ok button is tapped, trimmed non-empty text is stored in that flow under
 * "thingToAvoid", the flow advances to its next step and the screen closes. Every close goes
 * through finish, which calls rollback on the flow if it is still registered.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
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

class AvoidTroubleActivity:MyBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_avoid_trouble
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun needRequestData(): Boolean {
        return false
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_SUBMIT_AVOID_THING)
    }

    override fun finish() {
        // rollback runs on every close, both back navigation and the finish that follows
        // executeNext in the ok handler.
        super.finish()
        val flow = Flow.get("submit_trouble_flow")
        flow?.rollback()
    }

    override fun initListener() {
        findViewById<AppCompatTextView>(R.id.ok).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WORST_RESULT_STILL_UNACCEPTABLE_COME_ON))
            val trouble = findViewById<AppCompatEditText>(R.id.trouble).text.toString().trim()
            // Because the text is trimmed first, whitespace-only input counts as empty: a toast is
            // shown and the screen stays open.
            if (trouble.isEmpty()){
                shortToast("\u4f60\u8fd8\u6ca1\u544a\u8bc9\u6211\uff0c\u4f60\u9700\u8981\u505a\u4ec0\u4e48\u52aa\u529b\u5462")
                return@onClick
            }
            val flow = Flow.get("submit_trouble_flow")
            // If the flow is not registered, tapping ok stores nothing, does not advance and does
            // not close the screen.
            if (flow != null) {
                flow.set("thingToAvoid",trouble)

                flow.executeNext()
                finish()
            }
        }
    }

    override fun initViews() {
        // The grid background is sized to the screen width and to the status bar height plus a
        // 45dp toolbar.
        toolbar.background = GridDrawable(ScreenUtil.getScreenWidth(),ScreenUtil.getStatusBarHeight(this)+45.dp)
        ViewBgUtil.setRoundBackground(findViewById<AppCompatTextView>(R.id.ok), Color.parseColor("#FF834D"), 22.dp)
        ViewBgUtil.setRoundBackground(findViewById<AppCompatEditText>(R.id.trouble), Color.WHITE, 10.dp)
        // Ties the root layout, the input field and the ok button together so the keyboard helper
        // can manage them while the keyboard is shown.
        KeyboardUtil.attachKeyboardAssistAt(
            findViewById<ConstraintLayout>(R.id.rootLayout),
            findViewById<AppCompatEditText>(R.id.trouble),
            findViewById<AppCompatTextView>(R.id.ok)
        )
    }
}
