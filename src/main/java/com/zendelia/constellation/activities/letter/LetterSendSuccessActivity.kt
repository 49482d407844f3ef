/*
 * Shows a confirmation after a letter or a reply is sent, built in code from the shared empty
 * layout rather than from a layout resource. getContentView reads the isReplyLetter extra. From
 * it, it chooses the message, the button label, the evaluation and notification dialogs and the
 * page record. The button logs a click event and closes the screen; for a new letter it first
 * opens the letter home and closes MyLetterActivity. Back presses are ignored, so the button is
 * the way out.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.view.View
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.view.dialog.GoEvaluateDialog
import com.zendelia.constellation.view.dialog.OpenNotifyDialog
import kotlinx.android.synthetic.main.layout_empty.view.*

class LetterSendSuccessActivity : MyBaseActivity() {

    companion object {

        const val PARAMS_KEY_IS_REPLAY_LETTER = "isReplyLetter"

        fun enter(context: Context, isReplyLetter: Boolean) {
            val intent = Intent(context, LetterSendSuccessActivity::class.java)
            intent.putExtra(PARAMS_KEY_IS_REPLAY_LETTER, isReplyLetter)
            context.startActivity(intent)
        }
    }

    // This is assigned only inside getContentView, so bindBuryArgs returns null if it is asked
    // before the content view has been built.
    var buryArgs: PageRecord? = null
    override fun bindBuryArgs(): PageRecord? = buryArgs

    override fun needRequestData() = false
    override fun getLayoutResId() = 0
    override fun getToolbarStyle() = 0
    override fun initViews() {
    }

    override fun initListener() {
    }

    override fun getContentView(): View {
        val dynamicLayout = loadEmptyLayout()
        dynamicLayout.emptyIcon.visibility = View.VISIBLE
        dynamicLayout.button.visibility = View.VISIBLE
        dynamicLayout.emptyIcon.setImageResource(R.drawable.icon_common_success)
        val isReplyLetter = intent?.getBooleanExtra(PARAMS_KEY_IS_REPLAY_LETTER, false) ?: false
        var content: String
        if (isReplyLetter) {
            content = "信已送出~\n书信远，车马兼程预计1-2天内才会收到回复"
            dynamicLayout.button.text = "继续回信"

            //显示评价弹窗
            GoEvaluateDialog.showGoEvaluateDialog(
                supportFragmentManager,
                "GoEvaluateDialog_COPY_LETTER"
            )
            OpenNotifyDialog.showDialog(this, 1)
            buryArgs = YocBuryArgs(PageCode.REPLY_LETTER_HAS_SEND)

        } else {
            content = "信已发出~\n书信远，车马兼程预计1-2天内才会收到回复"
            dynamicLayout.button.text = "坐等收信"

            //显示评价弹窗
            GoEvaluateDialog.showGoEvaluateDialog(
                supportFragmentManager,
                "GoEvaluateDialog_WRITE_LETTER"
            )
            OpenNotifyDialog.showDialog(this, 0)
            buryArgs = YocBuryArgs(PageCode.WRITE_LETTER_HAS_SEND)
        }
        // Both messages start with a five-character headline before the line break, which the
        // ranges starting at 0 with length 5 cover. The range at content.indexOf("1-2天") with
        // length 4 spans exactly those four characters. indexOf cannot return -1 here, because
        // both messages contain them.
        dynamicLayout.emptyText.setLineSpacing(getDp(12F), 1F)
        SpannableStringUtil.SpanStyle()
            .createSpan(content)
            .setStyle(1, getDp(16), 0, 5)
            .setStyle(2, ResourceUtil.getColor(R.color.color333333), 0, 5)
            .setStyle(2, ResourceUtil.getColor(R.color.color7216FF), content.indexOf("1-2天"), 4)
            .setStyle(1, getDp(16))
            .apply(dynamicLayout.emptyText)
        // isReplyLetter was read from the intent above, so the click branch always matches the
        // text that was shown.
        dynamicLayout.button.onClick {
            if (isReplyLetter) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLY_LETTER_HAS_SEND_CONTINUE_REPLY))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_HAS_SEND_AWAIT_REPLY))
                //返回书信首页
                startActivity(Intent(this, LetterHomeActivity::class.java))
                ActivityTracker.finishActivity(MyLetterActivity::class.java)
            }
            finish()
        }

        return dynamicLayout
    }

    override fun onBackPressed() {}

}
