/*
 * Shows one month's trouble records as a paged list, using the list machinery of
 * MyCommonListActivity, which calls getRequest for each page and setContentValue for each row.
 * pretreatment fills year and month from the intent before preInitLayout writes them into the
 * toolbar title and before any request reads them. Choosing a new date in the title dialog
 * overwrites both fields, broadcasts the date and reloads. Rows open a detail screen when tapped
 * and can be deleted after confirmation. A floating bottom button and the empty view both start
 * the write-trouble flow, but only after a server check passes.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.shadow.setTopShadow
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ToastUtil2
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyCommonListActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.InvoiceDrawable
import com.zendelia.constellation.global.FlowManager
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.repository.solvetrouble.entity.MonthTroubleListEntity
import com.zendelia.constellation.view.dialog.AllaySorrowChangeDateDialog
import com.zendelia.constellation.view.dialog.ConfirmDialog
import java.util.Calendar
import java.util.Locale

class AllaySorrowListActivity : MyCommonListActivity<MonthTroubleListEntity, MonthTroubleListEntity.DataEntity>() {
    /**
     * Month is 1-based (January is 1), because the default adds 1 to the 0-based Calendar.MONTH.
     * Both fields stay 0 until pretreatment runs.
     */
    private var month = 0
    private var year = 0
    /**
     * A single white rounded drawable is built once and shared by the bg view of every row,
     * instead of allocating one per bind.
     */
    private val itemBg = ViewBgUtil.createSolidDrawable(Color.WHITE, 10.dp)

    override fun pretreatment() {
        super.pretreatment()
        val calendar = Calendar.getInstance(Locale.CHINA)
        // getIntExtra already returns the fallback when the extra is absent, so the elvis branch
        // only covers a null intent. For example, with no extras in the fourth month,
        // Calendar.MONTH gives 3 and month becomes 4.
        year = intent?.getIntExtra(PARAMS_YEAR, calendar.get(Calendar.YEAR)) ?: calendar.get(Calendar.YEAR)
        month = intent?.getIntExtra(PARAMS_MONTH, calendar.get(Calendar.MONTH) + 1) ?: calendar.get(Calendar.MONTH) + 1
    }

    override fun preInitLayout() {
        super.preInitLayout()
        // The month is zero-padded to two digits, so month 7 shows as "/07". The date-choice
        // listener below repeats the same padding.
        toolbar.setTitleText("$year/${if (month < 10) "0$month" else month}")
        val iconDrawable = ResourceUtil.getDrawable(R.drawable.icon_allay_sorry_change_date)
        iconDrawable.setBounds(
            0,
            0,
            iconDrawable.intrinsicWidth,
            iconDrawable.intrinsicHeight
        )
        toolbar.titleText.setCompoundDrawables(null, null, iconDrawable, null)
        toolbar.titleText.compoundDrawablePadding = 8.dp
        toolbar.titleText.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_CHOOSE_DATE))
            // The dialog opens at the currently shown year and month.
            AllaySorrowChangeDateDialog(year, month)
                .setChoseListener { y, m ->
                    year = y
                    month = m
                    val monthStr = if (m < 10) "0$m" else m.toString()
                    toolbar.setTitleText("$y/$monthStr")
                    // Unlike the title, the broadcast date is not padded, so choosing month 5
                    // sends "y/5". requestData then reloads, and getRequest picks up the fields
                    // that were just updated.
                    UserEvent.refreshTroubleDate.send("$y/$m")
                    requestData()
                }.showDialog(supportFragmentManager)
        }
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun getDividerDrawable(): Drawable {
        return ViewBgUtil.createSizedColorDrawable(
            Color.TRANSPARENT,
            15.dp,
            15.dp
        )
    }

    /**
     * Year and month are read at call time, so every page requested after a date change targets
     * the new month. currentPage is supplied by the base class.
     */
    override fun getRequest(currentPage: Int): RestClient<MonthTroubleListEntity> {
        return SolveTroubleRepository.getMonthTrouble(
            this,
            year,
            month,
            currentPage
        )
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.item_allay_sorrow
    }

    override fun setContentValue(viewHolder: BaseViewHolder, itemData: MonthTroubleListEntity.DataEntity, position: Int) {
        itemData.let {
            // solveLayout gets a new InvoiceDrawable on every bind, while bg reuses the shared
            // itemBg.
            viewHolder.getView<View>(R.id.solveLayout).background = InvoiceDrawable()
            viewHolder.setText(R.id.content, it.content)
            // submitTime is treated as epoch millis and shown as month/day only.
            viewHolder.setText(R.id.tvCreateTime, TimeUtil.formatMillis(it.submitTime, "MM/dd"))
            ViewCompat.setBackground(viewHolder.getView(R.id.bg), itemBg)
            // If the row layout has no cancel view, no delete handler is attached. The bind-time
            // position is later used as the adapter index to remove.
            viewHolder.getViewOrNull<View>(R.id.cancel)?.onClick {
                deleteTroubleRecord(
                    itemData.id,
                    position
                )
            }
        }
    }

    override fun loadEmptyLayout(): View {
        // Reuses the base empty view and customises it: it sets both texts, shows the button and
        // icon, and wires the button to the same write flow as the bottom button.
        val emptyView = super.loadEmptyLayout()
        emptyView.findViewById<AppCompatTextView>(R.id.emptyText).text = "\u68d2! \u6ca1\u6709\u4e00\u4ef6\u70e6\u5fc3\u4e8b!"
        emptyView.findViewById<AppCompatTextView>(R.id.button).text = "\u53bb\u8bb0\u5f55\u4eca\u5929\u7684\u70e6\u607c"
        emptyView.findViewById<AppCompatTextView>(R.id.button).visibility = View.VISIBLE
        emptyView.findViewById<ImageView>(R.id.emptyIcon).visibility = View.VISIBLE
        emptyView.findViewById<ImageView>(R.id.emptyIcon).setImageResource(R.drawable.image_allay_sorry_empty)
        emptyView.findViewById<AppCompatTextView>(R.id.button).onClick {
            startWriteTrouble()
        }
        return emptyView
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_HOME_LIST)
    }

    override fun bindDataForView() {
        super.bindDataForView()
        // Sliding delete is turned off, so rows are deleted only through the cancel view's confirm
        // dialog.
        adapter.setSlidingDeleteEnable(false)
        adapter.setSlidingDeleteResId(2131492951)
        adapter.setOnItemClickListener { adapter, _, position ->
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_RECORD_LIST_ITEM_DETAIL))
            // The safe cast means a non-DataEntity element opens the detail screen with id 0L.
            val entity = adapter.data[position] as? MonthTroubleListEntity.DataEntity
            toTroubleDetailActivity(entity?.id ?: 0L)

        }
    }

    override fun initViews() {
        super.initViews()
        // The 78dp bottom padding covers the 52dp button plus its 14dp margin, with 12dp to spare.
        // With clipToPadding off, the last row can scroll clear of the floating button.
        recyclerView.setPadding(0, 15.dp, 0, 78.dp)
        recyclerView.clipToPadding = false
        val button = AppCompatTextView(this).apply {
            text = "\u8bb0\u5f55\u4eca\u5929\u7684\u70e6\u607c"
            textSize = 15f
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(4.dp, 0, 4.dp, 8.dp)
            setTopShadow(
                ResourceUtil.getColor(R.color.black_30),
                22.dp,
                Color.parseColor("#42FF834D"),
                4.dp,
                0,
                4.dp
            )

            onClick {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_RECORD_LIST_BOTTOM_WRITE))
                //  进入写烦恼的流程
                startWriteTrouble()
            }
        }
        // Screen width minus 90dp leaves a 45dp gap on each side once the button is centred
        // horizontally.
        val params = FrameLayout.LayoutParams(
            ScreenUtil.getScreenWidth() - 90.dp,
            52.dp
        )
        params.bottomMargin = 14.dp
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        (recyclerView.parent as? ViewGroup)?.addView(button, params)
    }

    /**
     * The write flow starts only if checkSubmitTrouble succeeds; otherwise the server's errorMsg
     * is shown as a toast. get() sends the request.
     */
    private fun startWriteTrouble() {
        SolveTroubleRepository.checkSubmitTrouble(this).callback {
            if (it.success()){
                FlowManager.writeTroubleFlow(
                    this,
                    listData.find { it.submitTime == 0L }?.position
                        ?: 1
                )

            }else{
                Toast.makeText(this, it.errorMsg,Toast.LENGTH_SHORT).show()
            }
        }.get()
    }

    private fun toTroubleDetailActivity(id: Long) {
        TroubleRecordDetailActivity.enter(this, id)
    }

    private fun realDeleteTroubleRecord(id: Long, index: Int) {
        // The loading dialog is dismissed on both outcomes. On success the row at index is removed
        // and the whole adapter is redrawn.
        showLoadingDialog()
        SolveTroubleRepository.deleteTroubleRecord(this, id).callback {
            dismissLoadingDialog()
            if (it.success()) {
                adapter.data.removeAt(index)
                adapter.notifyDataSetChanged()
            } else {
                ToastUtil2.showToast(it.errorMsg)
            }
        }.post()
    }

    private fun deleteTroubleRecord(id: Long, index: Int) {
        // Only the confirm button calls realDeleteTroubleRecord; cancelling leaves the list
        // untouched.
        ConfirmDialog.Builder()
            .cancelText("\u624b\u6ed1\u4e86")
            .confirmText("\u786e\u8ba4")
            .titleText("\u786e\u8ba4\u5220\u9664\u8bb0\u5f55\uff1f")
            .confirmCallback {
                realDeleteTroubleRecord(id, index)
            }.showDialog(supportFragmentManager)
    }


    companion object {
        const val PARAMS_YEAR = "year"
        const val PARAMS_MONTH = "month"
        /**
         * Stores year and month under the keys that pretreatment reads. The month should be
         * 1-based to match the defaults and the title format.
         */
        fun enter(context: Context, year: Int, month: Int) {
            val intent = Intent(context, AllaySorrowListActivity::class.java)
            intent.putExtra(PARAMS_YEAR, year)
            intent.putExtra(PARAMS_MONTH, month)
            context.startActivity(intent)
        }
    }
}
