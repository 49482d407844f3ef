/*
 * Shows the letter feature's first-time guide and routes later entries past it. enter checks a
 * cached flag, initViews sets that flag as soon as the guide is displayed, and the OK button moves
 * on to the letter home.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.CacheTool
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.CacheKey
import kotlinx.android.synthetic.main.activity_letter_guide.*

/**
 * 碰个烦恼邮局新人引导：首次进入显示，之后直接进入信件首页
 */
class LetterGuideActivity : MyBaseActivity() {

    companion object {
        fun enter(context: Context) {
            // Once the flag has been stored, every later call goes straight to LetterHomeActivity.
            val target = if (CacheTool.getBoolean(CacheKey.HAS_ENTER_LETTER_HOME, false)) {
                LetterHomeActivity::class.java
            } else {
                LetterGuideActivity::class.java
            }
            context.startActivity(Intent(context, target))
        }
    }

    override fun bindBuryArgs(): PageRecord = YocBuryArgs(PageCode.TOUCH_TROUBLE_GUID)

    override fun getLayoutResId() = R.layout.activity_letter_guide

    override fun needRequestData() = false

    override fun initViews() {
        // The flag is set when the guide is shown, not when OK is tapped, so leaving the guide by
        // back still counts as having seen it.
        CacheTool.put(CacheKey.HAS_ENTER_LETTER_HOME, true)
    }

    override fun initListener() {
        okText.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_GUID_OK))
            startActivity(Intent(this, LetterHomeActivity::class.java))
            // Finishing the guide means that pressing back on the home screen does not return to
            // it.
            finish()
        }
    }
}
