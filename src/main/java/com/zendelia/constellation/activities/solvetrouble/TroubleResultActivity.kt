/*
 * Shows a fixed result page built from the shared empty layout instead of a layout resource, with
 * an image, a message and one button. It requests no data. Because back presses are swallowed, the
 * button is the only way out: it opens AllaySorrowGuideActivity, records an event and then
 * finishes this screen.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem

/**
 * 烦恼结果界面
 */
class TroubleResultActivity : MyBaseActivity() {

    override fun needRequestData(): Boolean = false

    /**
     * No layout id is given, because the view comes from getContentView below.
     */
    override fun getLayoutResId(): Int = 0

    override fun initViews() {

    }

    override fun initListener() {}

    override fun bindBuryArgs(): PageRecord = YocBuryArgs(PageCode.RESOLVE_TROUBLE_RESULT)

    override fun getContentView(): View = loadEmptyLayout().apply {
        findViewById<ImageView>(R.id.emptyIcon).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.button).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.emptyIcon).setImageResource(R.drawable.ytzd_bg_pobrl_right)
        findViewById<AppCompatTextView>(R.id.emptyText).text = "没什么事比开心更重要啦！ \n如果有，那就是干饭！"
        findViewById<AppCompatTextView>(R.id.button).apply {
            text = "好的"
            onClick {
                AllaySorrowGuideActivity.enter(this@TroubleResultActivity)
                BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_DETAIL_RESULT_OK))
                // Finishing after starting the guide screen keeps this result page out of the back
                // stack.
                finish()
            }
        }
    }

    override fun getToolbarStyle(): Int = 0

    // 屏蔽返回键，只能通过按钮离开
    override fun onBackPressed() {
    }
}
