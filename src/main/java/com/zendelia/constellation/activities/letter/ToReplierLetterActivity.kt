/*
 * Shows a notice about reply etiquette before the user writes a reply letter. The companion's
 * enter checks a cached flag: when it is set, it goes straight to WriteLetterActivity. Otherwise
 * it opens this screen, and initViews sets the flag, so the notice appears at most once while the
 * cache keeps it. The OK button records a click event, opens WriteLetterActivity with the same id
 * and closes this screen. No data is requested.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.utils.AuthorityTool
import kotlinx.android.synthetic.main.activity_letter_to_replier.*

class ToReplierLetterActivity : MyBaseActivity()  {
    override fun needRequestData(): Boolean {
        return false
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_letter_to_replier
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun bindBuryArgs(): PageRecord? {
        return YocBuryArgs(PageCode.REPLY_LETTER_NOTICE)
    }

    override fun initViews() {
        val contentLayoutParams = contentLayout.layoutParams
        // The top margin is only adjusted when the parent is a ConstraintLayout. It is set to the
        // status bar height plus the toolbar height.
        if (contentLayoutParams is ConstraintLayout.LayoutParams) {
            contentLayoutParams.topMargin =
                ScreenUtil.getStatusBarHeight(this) + ResourceUtil.getDimen(R.dimen.toolbarHeight)
        }
        // With no session or nickname, an empty name is used, and the styled span below then
        // covers length 1.
        val userName = AuthorityTool.getSession()?.userBasicInfo?.nickName?:""
        val string = getString(R.string.to_replier_letter, userName)
        // The offsets 4 and userName.length + 1 assume the nickname sits at a fixed place in the
        // to_replier_letter template. Editing that string's opening text requires updating them.
        SpannableStringUtil.setText(contentText, string,2, ResourceUtil.getColor(R.color.singer_color_65),4,userName.length + 1 )
        val replyRule = ResourceUtil.getString(R.string.reply_letter_tip)
        // Each key phrase gets both style codes 2 and 5, and each length matches its phrase (3, 7,
        // 6). If a phrase is missing from reply_letter_tip, indexOf returns -1.
        SpannableStringUtil.SpanStyle().createSpan(replyRule)
            .setStyle(2, ResourceUtil.getColor(R.color.singer_color_65), replyRule.indexOf("同理心"), 3)
            .setStyle(5, ResourceUtil.getColor(R.color.singer_color_65), replyRule.indexOf("同理心"), 3)
            .setStyle(2, ResourceUtil.getColor(R.color.singer_color_65), replyRule.indexOf("不要伤害任何人"), 7)
            .setStyle(5, ResourceUtil.getColor(R.color.singer_color_65), replyRule.indexOf("不要伤害任何人"), 7)
            .setStyle(2, ResourceUtil.getColor(R.color.singer_color_65), replyRule.indexOf("真实，不强答"), 6)
            .setStyle(5, ResourceUtil.getColor(R.color.singer_color_65), replyRule.indexOf("真实，不强答"), 6)
            .apply(replyContentText)
        ViewBgUtil.setRoundBackground(
            okText,
            ResourceUtil.getColor(R.color.singer_color_65),
            getDp(18)
        )
        val dotDrawable = ViewBgUtil.createShapeDrawable(
            GradientDrawable.OVAL,
            ResourceUtil.getColor(R.color.singer_color_65),
            Color.TRANSPARENT
        )
        // Explicit 6dp bounds are needed for setCompoundDrawables to draw the dot left of the
        // title.
        dotDrawable.setBounds(0, 0, getDp(6), getDp(6))
        replyTitleText.setCompoundDrawables(dotDrawable, null, null, null)
        iconLayout.dividerDrawable = ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT,getDp(3),getDp(3))
        val lp = LinearLayout.LayoutParams(
            getDp(3), getDp(3)
        )
        // Adds three 3dp oval dots, spaced by the 3dp transparent divider.
        for (i in 0..2){
            iconLayout.addView(View(this).also {
                ViewCompat.setBackground(it, ViewBgUtil.createShapeDrawable(
                    GradientDrawable.OVAL,
                    ResourceUtil.getColor(R.color.singer_color_65),
                    Color.TRANSPARENT
                ))
            }, lp)
        }
        // The flag is written as soon as the notice is laid out. Leaving without tapping OK still
        // counts as shown, so the next enter skips this screen.
        CacheTool.put("replier_letter_tip_shown", true)
    }

    override fun initListener() {
        okText.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.REPLY_LETTER_NOTICE_HANDSHAKE))
            // Passes on the id this screen was started with. It is 0 when the extra is missing.
            WriteLetterActivity.enter(context,intent?.getLongExtra(PARAMS_KEY_ID,0)?:0)
            finish()
        }
    }

    companion object {
        const val PARAMS_KEY_ID = "id"
        /**
         * id defaults to 0 and is forwarded unchanged on both paths.
         */
        fun enter(context: Context,id: Long = 0) {
            if (CacheTool.getBoolean("replier_letter_tip_shown", false)){
                WriteLetterActivity.enter(context,id)
                return
            }
            val intent = Intent(context, ToReplierLetterActivity::class.java)
            intent.putExtra(PARAMS_KEY_ID, id)
            context.startActivity(intent)
        }
    }
}
