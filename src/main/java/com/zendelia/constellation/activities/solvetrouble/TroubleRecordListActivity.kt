/*
 * Shows a paged list of resolved troubles loaded through SolveTroubleRepository, where tapping a
 * row opens its detail screen and sliding a row reveals a delete action. The base list activity
 * asks getRequest for each page and setContentValue for each row. Deleting goes through a
 * confirmation dialog, then a network call, then removes the row locally and switches to the empty
 * layout once nothing is left. The empty layout's record button sets shouldRefreshList, so
 * onRestart reloads the list once when the user comes back.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ToastUtil2
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyCommonListActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.repository.solvetrouble.entity.TroubleListEntity
import com.zendelia.constellation.view.dialog.ConfirmDialog

class TroubleRecordListActivity : MyCommonListActivity<TroubleListEntity, TroubleListEntity.DataEntity>() {

    /**
     * Each read creates a new drawable for the background of a row's sliding view.
     */
    private val itemBg get() = ViewBgUtil.createSolidDrawable(Color.WHITE, 10.dp)
    /** 是否需要刷新列表，取决于用户在空页面是是否想要添加烦恼事件 */
    private var shouldRefreshList = false

    override fun bindBuryArgs(): PageRecord = YocBuryArgs(PageCode.RESOLVED_TROUBLE)

    override fun getRequest(currentPage: Int): RestClient<TroubleListEntity> {
        // The toolbar title is set again every time a page is requested, not once during setup.
        toolbar.setTitleText("已解决的烦恼")
        return SolveTroubleRepository.getResolvedTroubles(this@TroubleRecordListActivity, currentPage)
    }

    /**
     * A transparent 15dp by 15dp drawable works as a gap between rows rather than a visible
     * divider line.
     */
    override fun getDividerDrawable(): Drawable = ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT, 15.dp, 15.dp)

    override fun getToolbarStyle(): Int = 2

    override fun initContentViews(
        refreshLayout: SmartRefreshLayout,
        recyclerView: RecyclerView
    ) {
        super.initContentViews(refreshLayout, recyclerView)
        // With clipToPadding off, rows scroll through the 15dp top and bottom padding, so the
        // margin shows only at the very start and end of the list.
        recyclerView.apply {
            setPadding(0, 15.dp, 0, 15.dp)
            clipToPadding = false
        }
        adapter.setSlidingDeleteEnable(true)
        adapter.setSlidingDeleteResId(2131492951)
        // The row's id and the flag true are passed to the detail screen after the tap event is
        // recorded.
        adapter.setOnItemClickListener { adapter, _, position ->
            BuryTaskTool.add(YocButtonItem(ButtonCode.SOLVED_TROUBLE_RECORD_ITEM_DETAIL))
            val item = adapter.data[position] as TroubleListEntity.DataEntity
            TroubleRecordDetailActivity.enter(this, item.id, true)
        }
    }

    /**
     * Reuses the shared empty layout, changing its text, showing its icon and turning its button
     * into a link to record a new trouble.
     */
    override fun loadEmptyLayout(): View = super.loadEmptyLayout().apply {
        findViewById<AppCompatTextView>(R.id.emptyText).text = "你还没有烦恼哟~"
        findViewById<AppCompatTextView>(R.id.button).apply {
            text = "去记录"
            visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.emptyIcon).apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ytzd_bg_telescope)
        }
        findViewById<AppCompatTextView>(R.id.button).onClick {
            // 空页面告诉他点击去记录之后，那么他肯定是又新记录，需要刷新列表
            shouldRefreshList = true
            BuryTaskTool.add(YocButtonItem(ButtonCode.SOLVED_TROUBLE_RECORD_EMPTY_ADD_TROUBLE))
            AllaySorrowGuideActivity.enter(this@TroubleRecordListActivity)
        }
    }

    override fun setContentValue(
        viewHolder: BaseViewHolder,
        itemData: TroubleListEntity.DataEntity,
        position: Int
    ) {
        viewHolder.setText(R.id.troubleText, itemData.content)
            .setText(R.id.timeText, TimeUtil.formatMillis(itemData.createTime, "yyyy/MM/dd"))
        // itemBg builds a new drawable on every read, so each bound row gets its own drawable
        // object.
        ViewCompat.setBackground(viewHolder.getView(R.id.slidingBackground), itemBg)
        // Rows without a delete view get no handler, and the position captured here is the one the
        // row had when it was bound.
        viewHolder.getViewOrNull<View>(R.id.delete)?.onClick {
            deleteTroubleRecord(itemData.id, position)
        }
    }

    override fun getItemLayoutRes(): Int = R.layout.ytzd_item_record_item

    override fun onRestart() {
        super.onRestart()
        // 如果用户确实在空页面点击记录了事件，那么就认为他添加了一个烦恼，然后刷新已解决的烦恼列表
        if (shouldRefreshList) {
            // The flag is cleared only after the reload starts, so later returns to this screen do
            // not reload again.
            requestData()
            shouldRefreshList = false
        }
    }

    private fun deleteTroubleRecord(id: Long, position: Int) {
        // Here the button labelled 确认 is the dialog's cancel button and its cancelCallback
        // performs the deletion, while the confirm button labelled 手滑了 only records an event; the
        // event codes follow the labels rather than the callback names.
        ConfirmDialog.Builder()
            .cancelText("确认")
            .confirmText("手滑了")
            .titleText("确认删除记录？")
            .setButtonCode(ButtonCode.SOLVED_TROUBLE_RECORD_DELETE_DIALOG_SHOWN)
            .confirmCallback {
                BuryTaskTool.add(YocButtonItem(ButtonCode.SOLVED_TROUBLE_RECORD_DELETE_DIALOG_CANCEL))
            }
            .cancelCallback {
                BuryTaskTool.add(YocButtonItem(ButtonCode.SOLVED_TROUBLE_RECORD_DELETE_DIALOG_CONFIRM))
                realDeleteTroubleRecord(id, position)
            }
            .showDialog(supportFragmentManager)
        // Records the tap on the delete action itself, separately from the dialog's own shown
        // event.
        BuryTaskTool.add(YocButtonItem(ButtonCode.SOLVED_TROUBLE_RECORD_DELETE))
    }

    private fun realDeleteTroubleRecord(id: Long, position: Int) {
        // The loading dialog is dismissed first in the callback, so it closes on both success and
        // failure. On success the row at position is removed and the whole adapter redrawn, and an
        // emptied list switches to the empty layout. On failure only a toast shows and the list
        // stays as it was.
        showLoadingDialog()
        SolveTroubleRepository.deleteTroubleRecord(this, id)
            .callback {
                dismissLoadingDialog()
                if (it.success()) {
                    adapter.data.removeAt(position)
                    adapter.notifyDataSetChanged()
                    if (adapter.data.isEmpty()) loadEmpty()
                } else {
                    ToastUtil2.showToast(it.errorMsg)
                }
            }
            .post()
    }
}
