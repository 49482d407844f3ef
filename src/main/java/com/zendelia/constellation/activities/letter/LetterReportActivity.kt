/*
 * Collects a contact and a reason for reporting one letter and sends them as a complaint. The
 * letter, matching and reply ids arrive as Intent extras set by enter(). initViews styles the
 * inputs and fills in the contact with the session user's phone number when there is one. Tapping
 * submit copies the ids and both texts into a Flow and runs three checks in order; only when all
 * three call executeNext does the end block post the complaint through LetterRepository.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.Strategy
import com.zendelia.common.flow.get
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import com.zendelia.constellation.utils.AuthorityTool
import kotlinx.android.synthetic.main.activity_letter_report.*

class LetterReportActivity : MyBaseActivity() {

    companion object {

        const val PARAMS_KEY_LETTER_ID = "letterId"

        const val PARAMS_KEY_MATCHING_ID = "matchingId"

        const val PARAMS_KEY_REPLY_ID = "replyId"

        /**
         * replyId defaults to 0 for reports that are not about a reply; it is passed on unchecked,
         * because the flow validates only the letter id.
         */
        fun enter(context: Context, letterId: Long, matchingId: Long, replyId: Long = 0) {
            val intent = Intent(context, LetterReportActivity::class.java)
            intent.putExtra(PARAMS_KEY_LETTER_ID, letterId)
            intent.putExtra(PARAMS_KEY_MATCHING_ID, matchingId)
            intent.putExtra(PARAMS_KEY_REPLY_ID, replyId)
            context.startActivity(intent)
        }

    }

    override fun getLayoutResId() = R.layout.activity_letter_report

    override fun getToolbarStyle() = 2

    override fun needRequestData() = false

    override fun initViews() {
        toolbar.setTitle("举报")
        // The inputs get a fill with 10dp corners and the button one with 22dp corners. The
        // contact field's top margin is then set to status bar height plus toolbar height plus
        // 20dp, so it starts below the toolbar.
        mContact.background = ViewBgUtil.createSolidDrawable(ResourceUtil.getColor(R.color.colorEDEFF0), getDp(10))
        mContent.background = ViewBgUtil.createSolidDrawable(ResourceUtil.getColor(R.color.colorEDEFF0), getDp(10))
        mSubmit.background = ViewBgUtil.createSolidDrawable(ResourceUtil.getColor(R.color.color7216FF), getDp(22))
        (mContact.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ScreenUtil.getStatusBarHeight(this) + ResourceUtil.getDimen(R.dimen.toolbar_height) + getDp(20)
        // A null anywhere along session, user info or phone number leaves the contact field empty
        // for the user to type in.
        AuthorityTool.session?.userBasicInfo?.phoneNumber?.let {
            mContact.setText(it)
        }
    }

    override fun initListener() {
        mSubmit.onClick {
            // The values are copied when submit is tapped, so later edits are not seen, and a
            // missing extra becomes 0L. The !! reads in the steps depend on these keys being
            // shared before start().
            Flow.build("complaint_letter_flow")
                .attachToLifecycle(this)
                .shareData(PARAMS_KEY_LETTER_ID, intent?.getLongExtra(PARAMS_KEY_LETTER_ID, 0L) ?: 0L)
                .shareData(
                    PARAMS_KEY_MATCHING_ID,
                    intent?.getLongExtra(PARAMS_KEY_MATCHING_ID, 0L) ?: 0L
                )
                .shareData(PARAMS_KEY_REPLY_ID, intent?.getLongExtra(PARAMS_KEY_REPLY_ID, 0L) ?: 0L)
                .shareData("contact", mContact.text.toString())
                .shareData("content", mContent.text.toString())
                .next(strategy = Strategy.HANDLE_NEXT) {
                    // A letter id of 0 or less means the screen was opened without a usable id.
                    // Unlike the input checks, this one closes the screen, because the user cannot
                    // correct it.
                    val letterId = it.get<Long>("letterId")!!
                    if (letterId <= 0) {
                        shortToast("数据异常请稍后重试")
                        it.stop()
                        finish()
                    } else {
                        it.executeNext()
                    }
                }
                .next(strategy = Strategy.HANDLE_NEXT) {
                    // TextUtils.isEmpty rejects only an empty string, so a contact made of spaces
                    // passes, and the same holds for the reason below.
                    if (TextUtils.isEmpty(it.get("contact"))) {
                        shortToast("请输入联系方式，\n方便核实后联系您")
                        it.stop()
                    } else {
                        it.executeNext()
                    }
                }
                .next(strategy = Strategy.HANDLE_NEXT) {
                    if (TextUtils.isEmpty(it.get("content"))) {
                        shortToast("请描述您的举报理由")
                        it.stop()
                    } else {
                        it.executeNext()
                    }
                }
                .end { flow ->
                    showLoadingDialog()
                    // The loading dialog opened just above is dismissed in the callback whatever
                    // the result. On success the screen closes; otherwise it stays open with the
                    // server's errorMsg, so the user can submit again.
                    LetterRepository.complaintLetter(
                        this@LetterReportActivity,
                        id = flow.get<Long>("letterId")!!,
                        matchingId = flow.get<Long>("matchingId")!!,
                        replyId = flow.get<Long>("replyId")!!,
                        contact = flow.get<String>("contact")!!,
                        content = flow.get<String>("content")!!
                    ).callback({
                        dismissLoadingDialog()
                        if (it.success()) {
                            shortToast("谢谢举报，我们将尽快\n核实，并进入后台的举报列表")
                            finish()
                        } else {
                            shortToast(it.errorMsg)
                        }
                    }).post()
                }
                .start()
        }
    }
}
