/*
 * Shows one paged, refreshable list of letters, chosen by the type argument. getRequest picks the
 * repository call for the list, setContentValue binds each row and routes taps to the matching
 * detail screen, and deleteLetter confirms with a dialog before realDelete calls the type-specific
 * delete. A successful delete edits listData in place. A refreshLetterUnreadStatus event marks the
 * matching row as read.
 */
package com.zendelia.constellation.activities.letter

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyCommonListFragment
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import com.zendelia.constellation.repository.letter.entity.LetterRecordListEntity
import com.zendelia.constellation.view.dialog.ConfirmDialog

/**
 * 信件列表：0 我写的信，1 我收到的信，2 我的回信
 */
class LetterFragment : MyCommonListFragment<LetterRecordListEntity, LetterRecordListEntity.DataEntity>() {

    companion object {
        private const val KEY_TYPE = "type"

        /**
         * The type goes into the arguments so that a fragment recreated by the system keeps it.
         */
        fun getInstance(type: Int): Fragment = LetterFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TYPE, type) }
        }
    }

    /**
     * With no arguments the value falls back to 0, the written-letters list.
     */
    private val type get() = arguments?.getInt(KEY_TYPE) ?: 0

    /**
     * Any value other than 1 or 2 loads the written-letters list.
     */
    override fun getRequest(currentPage: Int): RestClient<LetterRecordListEntity> = when (type) {
        1 -> LetterRepository.getReceivedLetterList(this, currentPage)
        2 -> LetterRepository.getRepliedLetterList(this, currentPage)
        else -> LetterRepository.getSendLetterList(this, currentPage)
    }

    override fun getItemLayoutRes() = R.layout.item_letter_list

    override fun canRefresh() = true

    override fun canLoadMore() = true

    override fun initListener() {
        // The event carries a matchingId. Only the first row with that id is marked read and the
        // list is redrawn, which hides its unread dot.
        UserEvent.refreshLetterUnreadStatus.observe(this) { matchingId ->
            listData.firstOrNull { it.matchingId == matchingId }?.let {
                it.isRead = true
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each type logs its own event and sets its own empty-state text. Only type 0 gets a button,
     * which opens the letter-writing screen. The view itself comes from the base class.
     */
    override fun loadEmptyLayout(): View {
        when (type) {
            1 -> {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_RECEIVED_LETTER_EMPTY))
                setEmptyLayoutData(emptyText = "还没有收到信哦~")
            }
            2 -> {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_REPLY_LETTER_EMPTY))
                setEmptyLayoutData(emptyText = "还没有回过信哦~")
            }
            else -> {
                BuryTaskTool.add(YocButtonItem(ButtonCode.USER_MY_LETTER_EMPTY))
                setEmptyLayoutData(emptyText = "还没有写过信哦~", buttonText = "去写信") {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.USER_MY_LETTER_GO_WRITE_LETTER))
                    ToWriterLetterActivity.enter(context)
                }
            }
        }
        return super.loadEmptyLayout()
    }

    override fun setContentValue(holder: BaseViewHolder, item: LetterRecordListEntity.DataEntity, position: Int) {
        // Type 0 shows the item's own signature. The other types prefer fromUserSignature and fall
        // back to signature when it is empty.
        val name = if (type == 0) item.signature else item.fromUserSignature.ifEmpty { item.signature }
        holder.setText(R.id.senderText, "From：$name")
        holder.setText(R.id.contentText, item.content)
        holder.setText(R.id.timeText, TimeUtil.formatMillis(item.createTime, "MM月dd日"))
        // The unread dot appears only for received letters and replies, never for type 0.
        holder.setVisible(R.id.unreadDot, type != 0 && !item.isRead)
        holder.itemView.onClick {
            // Type 0 opens its detail by item.id. Types 1 and 2 open theirs by matchingId, and the
            // flag passed is true only for type 2.
            if (type == 0) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.USER_MY_LETTER_CLICK_DETAIL))
                MyLetterDetailActivity.enter(context, item.id)
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_LETTER_DETAIL))
                LetterDetailActivity.enter(context, item.matchingId, type == 2)
            }
        }
        holder.getView<View>(R.id.deleteText).onClick { deleteLetter(item) }
    }

    private fun deleteLetter(item: LetterRecordListEntity.DataEntity) {
        BuryTaskTool.add(YocButtonItem(if (type == 0) ButtonCode.USER_MY_LETTER_CLICK_DELETE else ButtonCode.TOUCH_TROUBLE_LETTER_DELETE))
        // Deletion runs only from cancelCallback, the button labelled with cancelText.
        // confirmCallback just logs an event.
        ConfirmDialog.Builder()
            .titleText("确认删除这封信？")
            .cancelText("确认")
            .confirmText("手滑了")
            .setButtonCode(ButtonCode.TOUCH_TROUBLE_LETTER_DELETE_DIALOG)
            .confirmCallback {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_LETTER_DELETE_DIALOG_CANCEL))
            }
            .cancelCallback {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_LETTER_DELETE_DIALOG_CONFIRM))
                realDelete(item)
            }.showDialog(childFragmentManager)
    }

    /**
     * Each type deletes by a different key: types 1 and 2 use matchingId, and type 0 uses id.
     */
    private fun realDelete(item: LetterRecordListEntity.DataEntity) {
        showLoadingDialog()
        when (type) {
            1 -> LetterRepository.deleteReceivedLetter(this, item.matchingId)
            2 -> LetterRepository.deleteFeedbackLetter(this, item.matchingId)
            else -> LetterRepository.deleteMyLetter(this, item.id)
        }.callback {
            // The loading dialog is dismissed on both success and failure.
            dismissLoadingDialog()
            if (it.success()) {
                // The row is removed locally instead of reloading the page. If that empties the
                // list, the empty layout is shown.
                listData.remove(item)
                adapter?.notifyDataSetChanged()
                if (listData.isEmpty()) loadEmpty()
            } else {
                shortToast(it.errorMsg)
            }
        }.post()
    }
}
