/*
 * Shows one letter, either a reply or a main letter depending on an intent flag, and lets the
 * viewer report it or send it a hug. The enter helper puts the id and flag into the intent, and
 * pretreatment reads the flag back. The flag must be read before requestData, because it picks
 * which endpoint to call and sets the toolbar title. A successful response is stored in
 * letterInfo, and bindDataForView, the report popup and the hug button all read from that one
 * field.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.widget.PopupWindowCompat

import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.letter.paper.LetterPaperManager
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.GridDrawable
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import com.zendelia.constellation.repository.letter.entity.ReplyDetailEntity
import com.zendelia.constellation.utils.AuthorityTool

import kotlinx.android.synthetic.main.activity_letter_reply.*

/**
 * 回信
 * 信件的详情
 */
class LetterReplyDetailActivity : MyBaseActivity() {

    // Stays null until a request succeeds. Tapping report before then shows a toast, and the hug
    // button sends matching id 0.
    private var letterInfo: ReplyDetailEntity? = null
    // Defaults to true, so an intent without the flag opens as a reply letter.
    private var isReplyLetter = true

    // Built on the first tap of the more icon and reused on every later tap.
    private var popWindow: PopupWindow? = null

    override fun pretreatment() {
        super.pretreatment()
        //主信 还是 回信
        isReplyLetter = intent?.getBooleanExtra(PARAMS_KEY_IS_REPLY_LETTER, true) ?: true
    }

    /**
     * 获取布局:根据具体的ID
     */
    @LayoutRes
    override fun getLayoutResId(): Int = R.layout.activity_letter_reply

    /**
     * 获取Toolbar 的style 类型
     */
    override fun getToolbarStyle(): Int = 2

    override fun requestData() {
        super.requestData()
        // A missing id falls back to 0L and is still sent to the server.
        val id = intent?.getLongExtra(PARAMS_KEY_ID, 0L) ?: 0L
        // Both endpoints return ReplyDetailEntity, so the rest of the screen handles both kinds of
        // letter the same way.
        val request = if (isReplyLetter) {
            LetterRepository.getSingleReplyLetter(this@LetterReplyDetailActivity, id)
        } else {
            LetterRepository.getMainLetterDetail(this@LetterReplyDetailActivity, id)
        }
        // On failure, only the response code goes to loadError, and letterInfo keeps its previous
        // value.
        request.callback({ data: ReplyDetailEntity ->
            if (data.success()) {
                letterInfo = data
                loadFinish()
            } else {
                loadError(data.code)
            }
        }).get()
    }

    override fun initViews() {
        toolbar.setTitleText(if (isReplyLetter) "回信详情" else "信")

        // The same height sets the toolbar background and the top padding of the scroll view, so
        // the content starts below the toolbar.
        val bgHeight = ScreenUtil.getToolbarTotalHeight()
        //设置背景
        toolbar.setBackground(GridDrawable(ScreenUtil.getScreenWidth(), bgHeight))
        //为toolbar 留出顶部空间
        scrollView.setPadding(0, bgHeight, 0, scrollView.paddingBottom)
        //更新拥抱按钮背景
        embraceText.background = ViewBgUtil.createRectStrokeDrawable(
            ResourceUtil.getColor(android.R.color.transparent),
            ResourceUtil.getColor(R.color.letterSwitchTextSelectColor),
            getDp(1), getDp(22)
        )

        toolbar.setRightIcon(R.drawable.icon_more) { view ->
            if (popWindow == null) {
                val textView = TextView(this@LetterReplyDetailActivity).apply {
                    setTextColor(ResourceUtil.getColor(R.color.currencyColorBlack))
                    text = "举报"
                    gravity = Gravity.CENTER
                    // One corner pair in the radii array is 0, which leaves that corner square
                    // while the other corners round at 8dp.
                    background = ViewBgUtil.createRadiiDrawable(
                        Color.parseColor("#CCFFFFFF"),
                        floatArrayOf(
                            getDp(8).toFloat(), getDp(8).toFloat(), 0f, 0f,
                            getDp(8).toFloat(), getDp(8).toFloat(), getDp(8).toFloat(), getDp(8).toFloat()
                        ),
                    )
                    onClick {
                        val info = letterInfo
                        if (info == null) {
                            shortToast("数据异常，请稍后重试")
                        } else {
                            LetterReportActivity.enter(
                                this@LetterReplyDetailActivity,
                                info.letterId, info.matchingId, info.replyId,
                            )
                        }
                        // Runs in both branches, so the popup closes whether or not the report
                        // screen opens.
                        popWindow?.dismiss()
                    }
                }
                // Focusable, with outside touches allowed, so tapping outside the popup closes it.
                popWindow = PopupWindow(textView, getDp(90), getDp(40), true).apply {
                    isOutsideTouchable = true
                }
            }
            popWindow?.let {
                // Aligns the popup's right edge with the icon, then moves it 15dp left and 10dp
                // up.
                PopupWindowCompat.showAsDropDown(it, view, getDp(-15), getDp(-10), Gravity.RIGHT or Gravity.BOTTOM)
            }
        }
    }

    override fun initListener() {
        embraceText.onClick {
            showLoadingDialog()
            // If the letter has not loaded yet, matching id 0 is sent.
            LetterRepository.giveAHug(this@LetterReplyDetailActivity, letterInfo?.matchingId ?: 0L).callback({
                dismissLoadingDialog()
                if (it.success()) {
                    // Swaps the button for the image, the same view state bindDataForView shows
                    // when isEmbrace is already true.
                    embraceText.visibility = View.GONE
                    embraceImage?.visibility = View.VISIBLE
                } else {
                    shortToast(it.errorMsg)
                }
            }).post()

            // Records the event on every tap, before the hug response returns and whatever its
            // result.
            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_GIVE_EMBRACE))
        }
    }

    override fun bindDataForView() {
        super.bindDataForView()
        letterInfo?.let {
            letterEdit.setText(it.content)

            // Uses fromUserSignature unless it is null or empty, in which case it falls back to
            // signature.
            senderText.text = "From：${if (TextUtils.isEmpty(it.fromUserSignature)) it.signature else it.fromUserSignature}"
            dateTime.text = TimeUtil.formatMillis(it.createTime, "MM月dd日")

            //设置最小高度
            var minHeight = ImmersionBar.getNavigationBarHeight(this) + getDp(24)
            if (!isReplyLetter) {
                //只有主信才会提供赠予拥抱的功能
                if (it.isEmbrace) {
                    embraceImage.visibility = View.VISIBLE
                } else {
                    // A user viewing their own main letter gets no hug button.
                    if (it.userId != AuthorityTool.getUserId()) {
                        embraceText.visibility = View.VISIBLE
                        // Adds 74dp to the reserved space so the visible hug button fits below the
                        // letter.
                        minHeight += getDp(74)
                    }
                }
            }
            //设置信纸
            LetterPaperManager.changeLetterPaper(letterLayout, letterEdit, it.style)
            // For example, on a 2000px screen at 3x density with a 200px toolbar and a 100px
            // navigation bar, and the hug button shown: 2000 − 200 − (100 + 72 + 222) = 1406px.
            letterLayout?.minHeight = ScreenUtil.getScreenHeight() - ScreenUtil.getToolbarTotalHeight() - minHeight
        }
    }

    companion object {

        private const val PARAMS_KEY_ID = "id"
        private const val PARAMS_KEY_IS_REPLY_LETTER = "isReplyLetter"

        /**
         * Sends letterId under the "id" key that requestData reads, along with the flag that
         * chooses between a reply and a main letter.
         */
        fun enter(context: Context, letterId: Long, isReplyLetter: Boolean) {
            val intent = Intent(context, LetterReplyDetailActivity::class.java)
            intent.putExtra(PARAMS_KEY_ID, letterId)
            intent.putExtra(PARAMS_KEY_IS_REPLY_LETTER, isReplyLetter)
            context.startActivity(intent)
        }
    }
}
