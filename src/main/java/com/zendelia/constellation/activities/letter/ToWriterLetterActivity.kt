/*
 * Shows a notice screen before the letter editor, but only until it has been shown once. enter()
 * checks a cached flag and either opens WriteLetterActivity directly or starts this activity. When
 * this activity builds its views, initViews places the content below the status bar and toolbar,
 * highlights the user's nickname and several rule phrases in one blue, and draws the round button
 * and dot icons. It then sets the flag, so later enter() calls skip the notice. Tapping the button
 * opens the editor, hands finish over as a callback and records a tracking event.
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
import kotlinx.android.synthetic.main.att_activity_to_write_letter.*

/**
 * 准备写信
 */
class ToWriterLetterActivity : MyBaseActivity() {
    companion object {
        private const val KEY_WRITE_LETTER_TIP_SHOW = "write_letter_tip_shown"
        fun enter(context: Context) {
            // The flag is written at the end of initViews, not when the button is tapped, so the
            // notice stops appearing once this activity has built its views a single time.
            if (CacheTool.getBoolean(KEY_WRITE_LETTER_TIP_SHOW, false)) {
                WriteLetterActivity.enter(context)
            } else {
                val intent = Intent()
                intent.setClass(context, ToWriterLetterActivity::class.java)
                context.startActivity(intent)
            }
        }
    }

    // Tracking arguments mark this screen as the write-letter notice page.
    override fun bindBuryArgs() = YocBuryArgs(PageCode.WRITE_LETTER_NOTICE)
    override fun getLayoutResId(): Int = R.layout.att_activity_to_write_letter
    override fun getToolbarStyle() = 2
    // Everything shown comes from string resources and the cached session, so nothing has to be
    // fetched.
    override fun needRequestData() = false
    override fun initListener() {
        okText.onClick {
            // finish is passed as a callback, so this notice closes only when
            // WriteLetterActivity.enter invokes it.
            WriteLetterActivity.enter(this, 0L) {
                finish()
            }
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_WRITE_LETTER_NOTICE_KNOW))
        }
    }

    override fun initViews() {
        // The content is pushed down by the status bar height plus the toolbar height. If the
        // layout params are not ConstraintLayout params, the margin is left unchanged.
        val topMargin = ScreenUtil.getStatusBarHeight(this) + ResourceUtil.getDimen(R.dimen.base_toolbar_height)
        val layoutParams = contentLayout.layoutParams
        if (layoutParams is ConstraintLayout.LayoutParams) {
            layoutParams.topMargin = topMargin
        }
        // With no session or no nickname the name is empty, and the greeting is formatted around
        // an empty string.
        val userName = AuthorityTool.getSession()?.userBasicInfo?.nickName ?: ""
        val content = getString(R.string.to_writer_letter, userName)
        // The last argument grows with the nickname: a three-character name gives 4, and an empty
        // name gives 1.
        SpannableStringUtil.setText(contentText, content, 2, ResourceUtil.getColor(R.color.color3199FE),
            4, userName.length + 1)
        val color = ResourceUtil.getColor(R.color.color3199FE)
        val writeLetterRule = ResourceUtil.getString(R.string.att_to_write_letter_advisory_content)
        // Each phrase is styled twice, with codes 2 and 5, over the same range. The start comes
        // from indexOf on the resource text, and the length equals the phrase's character count,
        // for example 10 for the ten-character first phrase. The resource must therefore contain
        // each phrase verbatim.
        SpannableStringUtil.SpanStyle().createSpan(writeLetterRule)
            .setStyle(2, color, writeLetterRule.indexOf("多讲事情，少讲情绪;"), 10)
            .setStyle(5, color, writeLetterRule.indexOf("多讲事情，少讲情绪;"), 10)
            .setStyle(2, color, writeLetterRule.indexOf("使用化名"), 4)
            .setStyle(5, color, writeLetterRule.indexOf("使用化名"), 4)
            .apply(advisoryContentText)
        val otherRule = ResourceUtil.getString(R.string.att_to_write_letter_other_content)
        // Same pattern for the second rule block: three phrases with lengths 4, 4 and 6.
        SpannableStringUtil.SpanStyle().createSpan(otherRule)
            .setStyle(2, color, otherRule.indexOf("及时查收"), 4)
            .setStyle(5, color, otherRule.indexOf("及时查收"), 4)
            .setStyle(2, color, otherRule.indexOf("给予回应"), 4)
            .setStyle(5, color, otherRule.indexOf("给予回应"), 4)
            .setStyle(2, color, otherRule.indexOf("提供多种思路"), 6)
            .setStyle(5, color, otherRule.indexOf("提供多种思路"), 6)
            .apply(otherContentText)

        ViewBgUtil.setRoundBackground(okText, color, getDp(18))
        val iconDrawable = ViewBgUtil.createShapeDrawable(GradientDrawable.OVAL, color, 0)
        // setCompoundDrawables draws nothing without bounds, so the 6dp size is set here. The same
        // drawable is reused for both titles.
        iconDrawable.setBounds(0, 0, getDp(6),  getDp(6))
        advisoryTitleText.setCompoundDrawables(iconDrawable, null, null, null)
        otherTitleText.setCompoundDrawables(iconDrawable, null, null, null)

        // The transparent 3dp by 3dp divider drawable acts as the gap between the dots wherever
        // the layout draws its dividers.
        iconLayout.dividerDrawable = ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT, getDp(3), getDp(3))
        val layoutParam: LinearLayout.LayoutParams = LinearLayout.LayoutParams(getDp(3), getDp(3))
        // Adds three 3dp dots. Each dot gets its own oval drawable in the highlight colour.
        for (i in 0..2) {
            val imageView = View(this)
            ViewCompat.setBackground(imageView, ViewBgUtil.createShapeDrawable(GradientDrawable.OVAL, color, 0))
            iconLayout.addView(imageView, layoutParam)
        }
        // Recorded after the views are set up, so the next enter() call goes straight to the
        // editor.
        CacheTool.put(KEY_WRITE_LETTER_TIP_SHOW, true)
    }
}
