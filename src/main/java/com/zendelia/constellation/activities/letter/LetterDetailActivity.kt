/*
 * Shows one letter with the replies it has received, and lets the user hug it, reply to it or
 * report it. enter() puts the letter id and the fromReplyList flag into the intent. requestData
 * reads them back, calls the replied or received detail endpoint of LetterRepository, and stores
 * the result in letterInfo. bindDataForView reads letterInfo, so it does nothing until a request
 * has succeeded. It lays out the buttons, then builds a RecyclerView adapter whose header view is
 * the letter itself and whose rows are the replies. The fields embraceImage and letterLayout are
 * filled while that header is inflated and are used afterwards.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.CollectionUtil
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
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import com.zendelia.constellation.repository.letter.entity.LetterDetailEntity
import com.zendelia.constellation.view.widget.LetterEditText
import kotlinx.android.synthetic.main.yoc_activity_letter_detail.*

class LetterDetailActivity : MyBaseActivity() {

    // Created on the first tap of the toolbar's more icon and reused on every later tap.
    var popWindow: PopupWindow? = null
    // Set only by a successful requestData. A failed request leaves the previous value, so the
    // null checks in the listeners cover the case where no request has succeeded yet.
    var letterInfo: LetterDetailEntity? = null
    private var letterId = 0L
    private var fromReplyList = false
    // Stays null until initLetterContentLayout runs, which is why bindDataForView sets its
    // minHeight only after initLetterAdapter.
    private var letterLayout: View? = null

    // Null until the header is inflated, so the ?. calls on it do nothing before then.
    var embraceImage: View? = null

    private fun initLetterAdapter(letterInfo: LetterDetailEntity) {

        // A letter with no replies still gets an adapter, with an empty list and only the header
        // showing.
        if (CollectionUtil.isEmpty(letterInfo.letterReply)) {
            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_NO_REPLY))
        }

        mLetterList.layoutManager = LinearLayoutManager(this)
        val letterAdapter = object : BaseAdapter<LetterDetailEntity.LetterReply>(
            R.layout.yoc_item_letter_details,
            letterInfo.letterReply,
        ) {
            override fun convert(holder: BaseViewHolder, item: LetterDetailEntity.LetterReply) {
                holder.setText(R.id.userSignatureTv, item.toUserSignature)
                holder.setText(R.id.contentText, item.content)
                holder.setText(
                    R.id.senderTime,
                    TimeUtil.formatMillis(item.createTime, "MM月dd日"),
                )

                // Rows alternate between two backgrounds
                if (holder.adapterPosition % 2 == 0) {
                    // Parity comes from holder.adapterPosition: position 2 takes this branch (gray
                    // background hidden, divider and 20dp bottom padding shown), and position 3
                    // takes the other. Both branches set padding explicitly because holders are
                    // recycled, and a reused holder would otherwise keep its old padding.
                    holder.setVisible(
                        R.id.md3_gray_bg,
                        false,
                    )
                    holder.setVisible(
                        R.id.mLine,
                        true,
                    )
                    holder.itemView.setPadding(
                        0,
                        0,
                        0,
                        20.getDp(),
                    )
                } else {
                    holder.setVisible(
                        R.id.md3_gray_bg,
                        true,
                    )
                    holder.setVisible(
                        R.id.mLine,
                        false,
                    )
                    holder.itemView.setPadding(
                        0,
                        0,
                        0,
                        0,
                    )
                }
            }
        }

        letterAdapter.addHeaderView(initLetterContentLayout(letterInfo))
        // position indexes letterReply directly. isReply decides whether replyId or matchingId is
        // opened, and the boolean tells the next screen which kind of id it received.
        letterAdapter.setOnItemClickListener { _, _, position ->
            if (letterInfo.letterReply[position].isReply) {
                LetterReplyDetailActivity.enter(
                    this@LetterDetailActivity,
                    letterInfo.letterReply[position].replyId,
                    true,
                )
            } else {
                LetterReplyDetailActivity.enter(
                    this@LetterDetailActivity,
                    letterInfo.letterReply[position].matchingId,
                    false,
                )
            }
            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_HISTORY_DETAIL))
        }
        mLetterList.adapter = letterAdapter
    }

    // Besides returning the header, this fills embraceImage and letterLayout as side effects. The
    // title and bottom line are hidden when there are no replies to introduce.
    private fun initLetterContentLayout(letterInfo: LetterDetailEntity): View {
        val contentLayout = View.inflate(this, R.layout.yoc_fragment_letter_detail_statics, null)
        embraceImage = contentLayout.findViewById(R.id.embraceImage)

        letterLayout = contentLayout.findViewById(R.id.letterLayout)

        contentLayout.findViewById<LetterEditText>(R.id.letterEdit).setText(letterInfo.content)
        if (CollectionUtil.isEmpty(letterInfo.letterReply)) {
            contentLayout.findViewById<ImageView>(R.id.bottomLine).isVisible = false
            contentLayout.findViewById<AppCompatTextView>(R.id.titleText).isVisible = false
        }

        contentLayout.findViewById<AppCompatTextView>(R.id.senderText).text =
            "From：${letterInfo.fromUserSignature}"
        contentLayout.findViewById<AppCompatTextView>(R.id.dateTime).text =
            TimeUtil.formatMillis(letterInfo.createTime, "MM月dd日")

        // The letter's style is applied to both the paper container and the text field of this
        // header.
        LetterPaperManager.changeLetterPaper(
            contentLayout.findViewById(R.id.letterLayout),
            contentLayout.findViewById(R.id.letterEdit),
            letterInfo.style,
        )
        return contentLayout
    }

    override fun bindDataForView() {
        super.bindDataForView()
        toolbar.background = GridDrawable()
        // Letters opened from the reply list never show the hug button.
        if (fromReplyList) {
            mEmbrace.isVisible = false
        }

        letterInfo?.let { letterInfoData ->

            val realBottomMargin = if (CollectionUtil.isEmpty(letterInfoData.letterReply)) {
                0
            } else {
                30.getDp()
            }
            // The top padding equals the toolbar's total height. The bottom padding is 30dp only
            // when replies exist, and 0 otherwise.
            mLetterList.setPadding(
                0,
                ScreenUtil.getToolbarTotalHeight(),
                0,
                realBottomMargin,
            )

            // A letter that was already hugged or replied to cannot be hugged again.
            if (letterInfoData.isEmbrace || letterInfoData.isReply) {
                mEmbrace.isVisible = false
            }

            // With replies this gives 25dp + 30dp = 55dp; without replies it gives 25dp.
            val fixBottomHeight = if (realBottomMargin != 0) {
                25.getDp() + realBottomMargin
            } else {
                25.getDp()
            }
            // Height left for the letter body so it fills the screen
            val contentMaxHeight = ScreenUtil.getScreenHeight() -
                ScreenUtil.getToolbarTotalHeight() -
                ImmersionBar.getNavigationBarHeight(this) -
                fixBottomHeight

            // When replying is not allowed, the reply button goes away. If the hug button remains,
            // it gets a 30dp right margin. If no button remains, the list's bottom margin drops to
            // 0.
            if (!letterInfoData.canReply) {
                mReply.isVisible = false
                if (mEmbrace.isVisible) {
                    (mEmbrace.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.rightMargin = 30.getDp()
                    }
                } else {
                    (mLetterList.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                        it.bottomMargin = 0
                    }
                }
            }

            // Must run before the minHeight step below, because it inflates the header that sets
            // letterLayout.
            initLetterAdapter(letterInfoData)

            // Example: screen 2000px, toolbar 200px, navigation bar 100px and fixBottomHeight
            // 165px give 1535px. With a list bottom margin of 0, minHeight is also 1535px.
            val bottomHeight = (mLetterList.layoutParams as? ConstraintLayout.LayoutParams)?.bottomMargin ?: 0
            (letterLayout as ConstraintLayout?)?.minHeight = contentMaxHeight - bottomHeight

            // The read call is keyed by matchingId, not by letterId.
            if (!letterInfoData.isRead) {
                setLetterToRead(letterInfoData.matchingId)
            }

            // The hug image shows only for a hugged letter that has no reply.
            if (letterInfoData.isEmbrace && !letterInfoData.isReply) {
                embraceImage?.isVisible = true
            }
        }
    }

    override fun initListener() {
        // Any refresh event sends the request again with the same intent extras.
        UserEvent.refreshLetterDetail.observe(this@LetterDetailActivity) {
            requestData()
        }
        // Hugs by letterId. On success this mirrors what bindDataForView does: it hides the
        // button, zeroes the list's bottom margin when replying is not allowed (no button would be
        // left), and shows the hug image. On failure it shows the server's errorMsg. The button
        // event is recorded on every tap, whatever the result.
        mEmbrace.onClick {
            showLoadingDialog()
            LetterRepository.giveAHug(this, letterId).callback {
                dismissLoadingDialog()
                if (it.success()) {
                    mEmbrace.isVisible = false
                    if (letterInfo?.canReply == false) {
                        (mLetterList.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                            it.bottomMargin = 0
                        }
                    }
                    embraceImage?.isVisible = true
                } else {
                    shortToast(
                        it.errorMsg,
                    )
                }
            }.post()
            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_GIVE_EMBRACE))
        }
        mReply.onClick {
            // If letterInfo is null, the reply screen is opened with id 0.
            ToReplierLetterActivity.enter(
                this@LetterDetailActivity,
                letterInfo?.matchingId ?: 0L,
            )
            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_REPLY))
        }
    }

    override fun initViews() {
        toolbar.setTitle("信")
        toolbar.setRightIcon(
            R.drawable.yoc_ic_more,
        ) { view ->
            run {
                // The popup and its single report label are built only once.
                if (this.popWindow == null) {
                    val textView = TextView(this).apply {
                        setTextColor(ResourceUtil.getColor(R.color.yoc_color_666666))
                        text = "举报"
                        gravity = Gravity.CENTER
                        background = ViewBgUtil.createRadiiDrawable(
                            Color.parseColor("#CCFFFFFF"),
                            floatArrayOf(
                                8.getDp().toFloat(),
                                8.getDp().toFloat(),
                                0f,
                                0f,
                                8.getDp().toFloat(),
                                8.getDp().toFloat(),
                                8.getDp().toFloat(),
                                8.getDp().toFloat(),
                            ),
                        )

                        onClick {
                            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_REPORT))
                            // Reporting needs letterInfo. Without it a toast is shown instead, and
                            // the popup is dismissed in both cases.
                            letterInfo?.let {
                                LetterReportActivity.enter(
                                    this@LetterDetailActivity,
                                    it.letterId,
                                    it.matchingId,
                                    it.replyId,
                                )
                            } ?: kotlin.run {
                                shortToast("数据异常，请稍后重试")
                            }
                            this@LetterDetailActivity.popWindow?.dismiss()
                        }
                    }
                    // Focusable and outside-touchable are both set, so a touch outside the popup
                    // closes it.
                    PopupWindow(textView, 90.getDp(), 40.getDp(), true).apply {
                        isOutsideTouchable = true
                        this@LetterDetailActivity.popWindow = this
                    }
                }
                // Drops the popup below the more icon, shifted 15dp left and 10dp up.
                this.popWindow?.let { popWindow ->
                    PopupWindowCompat.showAsDropDown(
                        popWindow,
                        view,
                        (-15).getDp(),
                        (-10).getDp(),
                        Gravity.BOTTOM or Gravity.RIGHT,
                    )
                }
            }
            BuryTaskTool.add(YocButtonItem(ButtonCode.LETTER_DETAIL_MORE))
        }

        // The hug button is a transparent pill with a 1dp red outline. The reply button below is a
        // solid red pill with the same 22dp radius.
        mEmbrace.background = ViewBgUtil.createRectStrokeDrawable(
            ResourceUtil.getColor(android.R.color.transparent),
            ResourceUtil.getColor(
                R.color.yoc_color_E93030,
            ),
            1.getDp(),
            22.getDp(),
        )

        mReply.background = ViewBgUtil.createSolidDrawable(
            ResourceUtil.getColor(R.color.yoc_color_E93030),
            22.getDp(),
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.yoc_activity_letter_detail
    }

    override fun requestData() {
        super.requestData()
        // The extras are read again on every call, including refreshes. A missing id becomes 0L.
        letterId = intent?.getLongExtra(PARAMS_KEY_ID, 0L) ?: 0L
        fromReplyList = intent?.getBooleanExtra(PARAMS_KEY_FROM_REPLY_LIST, false) ?: false
        (
            if (fromReplyList) {
                LetterRepository.getRepliedLetterDetail(this, letterId)
            } else {
                LetterRepository.getReceivedLetterDetail(this, letterId)
            }
        ).callback {
            // On success the entity itself becomes letterInfo. On failure only the code is passed
            // on.
            if (it.success()) {
                letterInfo = it
                loadFinish()
            } else {
                loadError(it.code)
            }
        }.get()
    }

    override fun getToolbarStyle() = 2

    // Reads the fromReplyList extra from the intent again rather than using the field. Both come
    // from the same extra, so they choose the same endpoint. Only a successful call broadcasts the
    // id as read.
    private fun setLetterToRead(id: Long) {
        (
            if (intent?.getBooleanExtra(PARAMS_KEY_FROM_REPLY_LIST, false) == true) {
                LetterRepository.setRepliedRead(this, id)
            } else {
                LetterRepository.setReceivedRead(this, id)
            }
        ).callback {
            if (it.success()) {
                UserEvent.refreshLetterUnreadStatus.send(id)
            }
        }.post()
    }

    companion object {
        private const val PARAMS_KEY_ID = "id"
        private const val PARAMS_KEY_FROM_REPLY_LIST = "fromReplyList"

        /**
         * Always starts a new activity from the given context. fromReplyList selects the replied
         * endpoints and hides the hug button.
         */
        fun enter(context: Context, id: Long, fromReplyList: Boolean) {
            val intent = Intent(context, LetterDetailActivity::class.java)
            intent.putExtra(PARAMS_KEY_ID, id)
            intent.putExtra(PARAMS_KEY_FROM_REPLY_LIST, fromReplyList)
            context.startActivity(intent)
        }
    }
}
