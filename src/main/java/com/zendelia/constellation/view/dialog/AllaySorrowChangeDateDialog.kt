/*
 * Shows a bottom-sheet picker with a row of years and a grid of months, each month labelled with a
 * count that SolveTroubleRepository returns for the selected year. initView lists the years from
 * the session user's creation year up to the current year and marks the one equal to the
 * constructor's year. It then calls getMonthData to fill the month grid. Tapping another year
 * moves the selection into the currentYear field and reloads the months. Tapping a month reports
 * the selected year and month to the setChoseListener callback and closes the dialog, so that
 * listener must be set before any month is tapped.
 */
package com.zendelia.constellation.view.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dpF
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.entity.ChangeYearBean
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.repository.solvetrouble.entity.MonthSorrowNumBeanList
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.utils.ToastUtil

class AllaySorrowChangeDateDialog(val year: Int, val month: Int) : MyBaseDialog() {

    /**
     * Backing list handed to monthAdapter; getMonthData clears and refills this same instance, so
     * the adapter sees new rows after a notify.
     */
    private val monThData = ArrayList<MonthSorrowNumBeanList.DataEntity>()
    /**
     * Selected year item, shared by the year click handler, the month click handler and
     * getMonthData; it stays null when the constructor's year is outside the listed range, and
     * then no months are loaded.
     */
    private var currentYear: ChangeYearBean? = null
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getAnimationStyle(): Int = R.style.BottomDialogOutStyle

    public override fun getLayoutID(): Int = R.layout.dialog_allay_sorrow_change_date

    /**
     * lateinit: the month click handler reads it, so tapping a month before setChoseListener was
     * called throws UninitializedPropertyAccessException.
     */
    private lateinit var action: (year: Int, month: Int) -> Unit

    /**
     * Returns the dialog so the call can be chained.
     */
    fun setChoseListener(action: (year: Int, month: Int) -> Unit): MyBaseDialog {
        this.action = action
        return this
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_CHOOSE_DATE_DIALOG_SHOWN))
        // This local shadows the field of the same name; the field is only written through
        // this.currentYear.
        val currentYear = DateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy").toInt()
        val yearData = ArrayList<ChangeYearBean>()
        // First listed year; falls back to the current year when there is no session or user info,
        // or when the formatted creation time does not parse as an integer.
        val requestYear = AuthorityTool.session?.userBasicInfo?.let {
            DateUtil.getStringByFormat(it.createTime, "yyyy").toIntOrNull()
        } ?: DateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy").toInt()

        // Example: a creation year two years before the current one gives three chips, and only a
        // chip equal to the constructor's year is marked and stored.
        if (currentYear >= requestYear) {
            for (index in requestYear..currentYear) {
                val changeYearBean = ChangeYearBean()
                changeYearBean.year = index
                if (index == year) {
                    changeYearBean.isChose = true
                    this.currentYear = changeYearBean
                }
                yearData.add(changeYearBean)
            }
        } else {
            // Creation year after the current year: only the current year is listed and it is
            // selected even if it differs from the constructor's year.
            val changeYearBean = ChangeYearBean()
            changeYearBean.year = currentYear
            changeYearBean.isChose = true
            this.currentYear = changeYearBean
            yearData.add(changeYearBean)
        }
        view!!.findViewById<RecyclerView>(R.id.mYearList).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        val yearAdapter = object : BaseAdapter<ChangeYearBean>(R.layout.item_in_change_month_year, yearData) {
            override fun convert(holder: BaseViewHolder, item: ChangeYearBean) {
                holder.setText(R.id.mTitle, item.year.toString())
                // Only the chosen item shows the indicator and the highlight colour.
                if (item.isChose) {
                    holder.setGone(R.id.mIndicator, false)
                    holder.setTextColor(R.id.mTitle, resources.getColor(R.color.color_FF834D))
                } else {
                    holder.setGone(R.id.mIndicator, true)
                    holder.setTextColor(R.id.mTitle, resources.getColor(R.color.color_999999))
                }
            }
        }
        yearAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ChangeYearBean
            // Tapping the already selected year does nothing, so no repeat request is sent.
            if (item.isChose) {
                return@setOnItemClickListener
            }
            // Clear every flag first so exactly one year stays marked.
            adapter.data.forEach {
            (it as ChangeYearBean).isChose = false
        }
            (adapter.data[position] as ChangeYearBean).isChose = true
            this@AllaySorrowChangeDateDialog.currentYear = adapter.data[position] as ChangeYearBean
            adapter.notifyDataSetChanged()
            // Reload month counts for the newly selected year.
            getMonthData()
        }
        view!!.findViewById<RecyclerView>(R.id.mYearList).adapter = yearAdapter

        val monthAdapter =
            object : BaseAdapter<MonthSorrowNumBeanList.DataEntity>(R.layout.item_change_month, monThData) {
                override fun convert(holder: BaseViewHolder, item: MonthSorrowNumBeanList.DataEntity) {
                    val mTitle = holder.getView<AppCompatTextView>(R.id.mMonth)
                    val mTime = holder.getView<AppCompatTextView>(R.id.mNumber)
                    mTitle.text = item.month.toString()
                    mTime.text = item.number.toString()
                    if (item.isChose) {
                        ViewBgUtil.setRadiiBackground(mTitle, resources.getColor(R.color.theme_color),
                            floatArrayOf(10.dpF, 10.dpF, 10.dpF, 10.dpF, 0F, 0F, 0F, 0F))
                        mTitle.setTextColor(Color.WHITE)
                        ViewBgUtil.setRadiiBackground(mTime, Color.parseColor("#26FF834D"),
                            floatArrayOf(0F, 0F, 0F, 0F, 10.dpF, 10.dpF, 10.dpF, 10.dpF))
                        mTime.setTextColor(resources.getColor(R.color.theme_color))
                    } else {
                        ViewBgUtil.setRadiiBackground(mTitle, resources.getColor(R.color.colorF5F5F5),
                            floatArrayOf(10.dpF, 10.dpF, 10.dpF, 10.dpF, 0F, 0F, 0F, 0F))
                        mTitle.setTextColor(resources.getColor(R.color.color_CCCCCC))
                        ViewBgUtil.setRadiiBackground(mTime, Color.parseColor("#80E6E6E6"),
                            floatArrayOf(0F, 0F, 0F, 0F, 10.dpF, 10.dpF, 10.dpF, 10.dpF))
                        mTime.setTextColor(resources.getColor(R.color.color_999999))
                    }
                }
            }
        monthAdapter.setOnItemClickListener { _, _, position ->
            val dataEntity = monThData[position]
            val action = action
            // With no selected year nothing is reported or recorded, but the dialog still closes.
            this@AllaySorrowChangeDateDialog.currentYear?.let {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_CHOOSE_DATE_DIALOG_CHOOSE_DATE)
                    .putExtra("category", "${it.year}/${dataEntity.month}"))
                action.invoke(it.year, dataEntity.month)
            }
            dismissDialog()
        }
        // Six columns put the twelve months in two rows.
        view!!.findViewById<RecyclerView>(R.id.mMonthList).layoutManager = GridLayoutManager(requireContext(), 6)
        view!!.findViewById<RecyclerView>(R.id.mMonthList).adapter = monthAdapter
        // Runs after both adapters are attached so the refresh in getMonthData reaches the grid.
        getMonthData()
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun getMonthData() {
        // Snapshot of the selection at request time; the response is matched against this
        // snapshot, not the field.
        val yearBean = currentYear
        if (yearBean != null) {
            SolveTroubleRepository.getYearTrouble(this, yearBean.year)
                .callback({ troubleList ->
                    if (troubleList.success()) {
                        monThData.clear()
                        // Always builds twelve rows; a month with no record shows 0, and if
                        // several records share a month, find takes the first.
                        for (index in 1..12) {
                            val dataEntity = MonthSorrowNumBeanList.DataEntity()
                            dataEntity.month = index
                            dataEntity.number = troubleList.records.find {
                                it.month == index
                            }?.number ?: 0
                            // The highlighted month appears only while viewing the constructor's
                            // year; other years show no highlighted month.
                            if (yearBean.year == year && index == month) {
                                dataEntity.isChose = true
                            }
                            monThData.add(dataEntity)
                        }
                        // If the view is gone when the response arrives, the list is still
                        // refilled but no refresh is issued.
                        view?.findViewById<RecyclerView>(R.id.mMonthList)?.adapter?.notifyDataSetChanged()
                    } else {
                        // On failure the previous month rows are kept and a short error toast is
                        // shown.
                        ToastUtil.shortToast("数据异常，请稍后重试")
                    }
                }).get()
        }
    }
}
