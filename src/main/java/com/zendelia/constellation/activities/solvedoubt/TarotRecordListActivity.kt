/*
 * Shows the user's tarot records as a paged list built on MyCommonListActivity, which calls
 * getRequest for each page and setContentValue for each row. Rows open the detail screen on tap
 * and reveal a delete button on swipe. Deleting goes through a confirm dialog, then a server call,
 * then a local removal. The empty layout links to the draw screen and sets a flag so that
 * onRestart reloads the list once.
 */
package com.zendelia.constellation.activities.solvedoubt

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
import com.zendelia.common.extension.loadRoundCorners
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyCommonListActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.extension.url
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvedoubt.SolveDoubtRepository
import com.zendelia.constellation.repository.solvedoubt.entity.TarotRecordListEntity
import com.zendelia.constellation.view.dialog.ConfirmDialog
import org.jetbrains.anko.startActivity

/**
 *   @describe 塔罗牌记录列表
 */
class TarotRecordListActivity : MyCommonListActivity<TarotRecordListEntity, TarotRecordListEntity.DataEntity>() {

    /**
     * Set only by the empty layout's button and cleared in onRestart, so returning from the draw
     * screen reloads the list exactly once.
     */
    private var shouldRefreshList = false

    /**
     * Built once and shared as the time-area background of every row.
     */
    private val itemBg =
        ViewBgUtil.createSolidDrawable(ResourceUtil.getColor(R.color.color2_fdf5f5), 10.dp)

    /**
     * Runs on each page load, so the title is set again on every request.
     */
    override fun getRequest(currentPage: Int): RestClient<TarotRecordListEntity> {
        toolbar.setTitleText("塔罗牌记录")
        return SolveDoubtRepository.getTarotRecords(this, currentPage)
    }


    override fun initContentViews(refreshLayout: SmartRefreshLayout, recyclerView: RecyclerView) {
        super.initContentViews(refreshLayout, recyclerView)
        recyclerView.run {
            // The 15dp top and bottom padding plus clipToPadding = false let rows scroll through
            // the padded area instead of being cut off at it.
            setPadding(0, 15.dp, 0, 15.dp)
            clipToPadding = false
        }
        adapter.run {
            slidingDeleteEnable = true
            //设置删除按钮布局文件
            slidingDeleteResId = R.layout.op_delete_button
            //监听 item 点击
            setOnItemClickListener { adapter, view, position ->
                BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_RECORD_LIST_ITEM_DETAIL))
                // The clicked row's data is cast to DataEntity, and only its id is passed to the
                // detail screen.
                TarotRecordDetailActivity.enter(
                    this@TarotRecordListActivity,
                    (adapter.data[position] as TarotRecordListEntity.DataEntity).id
                )
            }
        }
    }

    /**
     * Reuses the base empty view and replaces its text, icon and button so it points to the draw
     * screen.
     */
    override fun loadEmptyLayout(): View {
        return super.loadEmptyLayout().apply {
            findViewById<AppCompatTextView>(R.id.emptyText).text = "还没有抽过牌哟~"
            findViewById<AppCompatTextView>(R.id.button).run {
                text = "立即去抽牌"
                visibility = View.VISIBLE
            }
            findViewById<ImageView>(R.id.emptyIcon).run {
                visibility = View.VISIBLE
                setImageResource(R.drawable.icon_test_placeholder)
            }
            findViewById<AppCompatTextView>(R.id.button).onClick {
                // The flag is set before launching, so onRestart knows the user left to draw
                // cards.
                shouldRefreshList = true
                BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_RECORD_LIST_EMPTY_WITHDRAW))
                this@TarotRecordListActivity.startActivity<TarotPuzzleActivity>()
            }
        }
    }

    /**
     * Reloads only when the empty-state button was used, so other returns keep the current list.
     */
    override fun onRestart() {
        super.onRestart()
        if (shouldRefreshList) {
            requestData()
            shouldRefreshList = false
        }
    }

    override fun getItemLayoutRes(): Int = R.layout.item_tarot_record_list

    override fun getToolbarStyle(): Int = 2

    /**
     * A transparent 15dp drawable acts as spacing between rows.
     */
    override fun getDividerDrawable(): Drawable = ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT, 15.dp, 15.dp)

    override fun setContentValue(viewHolder: BaseViewHolder, itemData: TarotRecordListEntity.DataEntity, position: Int) {
        viewHolder.run {
            setText(R.id.tvTitle, itemData.content)
            setText(R.id.tvTime, TimeUtil.formatMillis(itemData.createTime, "yyyy/MM/dd"))
            // The three card images come from the current, obstacle and result pictures, each with
            // 2dp rounded corners.
            getView<ImageView>(R.id.iv1).loadRoundCorners(itemData.tarotCurrentPicture.url, 2.dp, 0)
            getView<ImageView>(R.id.iv2).loadRoundCorners(itemData.tarotObstaclePicture.url, 2.dp, 0)
            getView<ImageView>(R.id.iv3).loadRoundCorners(itemData.tarotResultPicture.url, 2.dp, 0)
            ViewCompat.setBackground(getView(R.id.llTimeBg), itemBg)
            // The lookup tolerates a missing tvDelete. The listener captures this bind's position,
            // which deleteTarotRecord uses as the removal index.
            getViewOrNull<View>(R.id.tvDelete)?.onClick {
                deleteTarotRecord(itemData.id, position)
            }
        }

    }

    private fun deleteTarotRecord(recordId: Int, index: Int) {
        // The roles are crossed. The cancel button labelled 确认 runs cancelCallback, which deletes.
        // The confirm button labelled 手滑了 only records a tracking event.
        ConfirmDialog.Builder()
            .cancelText("确认")
            .confirmText("手滑了")
            .titleText("确认删除记录？")
            .setButtonCode(ButtonCode.TAROT_RECORD_LIST_DELETE_DIALOG_SHOWN)
            .confirmCallback {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_RECORD_LIST_DELETE_DIALOG_CANCEL))
            }
            .cancelCallback {
                realDeleteTarotRecord(recordId, index)
                BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_RECORD_LIST_DELETE_DIALOG_CONFIRM))
            }.showDialog(supportFragmentManager)
        // The delete click is recorded after the dialog is requested, whatever the user chooses.
        BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_RECORD_LIST_DELETE))
    }

    private fun realDeleteTarotRecord(recordId: Int, index: Int) {
        // The loading dialog is dismissed first in the callback, on both success and failure.
        showLoadingDialog()
        SolveDoubtRepository.deleteTarotRecord(this, recordId)
            .callback {
                dismissLoadingDialog()
                if (it.success()) {
                    // notifyDataSetChanged rebinds every row, so the positions captured by each
                    // delete listener match the shortened list.
                    adapter.data.removeAt(index)
                    adapter.notifyDataSetChanged()
                    if (adapter.data.isEmpty()) {
                        // Deleting the last row reloads from the server, which shows the empty
                        // layout only when no records remain.
                        requestData()
                    }
                } else {
                    // On failure, the server message is shown and the list is left unchanged.
                    shortToast(it.errorMsg)
                }
            }.post()
    }

    /**
     * Ties this page's tracking events to the tarot record page code.
     */
    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.TAROT_RECORD)
    }

}
