/*
 * Shows one month of trouble bottles in a three-column grid, with three slots for each day of the
 * month, and lets the user fill empty slots, open filled ones and reorder them. requestData loads
 * the records for currentDate's month and year into allData. That list is shared by the bottle
 * adapter and the background adapter, and bindDataForView then refreshes both. When the touch
 * callback's moveChanged flag is true, updateAllPosition posts the current order to the server,
 * both in onStop and before a month switch. The month switch runs through a named Flow that
 * updateAllPosition resumes once the save returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zendelia.constellation.activities.solvetrouble

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.Strategy
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.adapter.AllaySorrowAdapter
import com.zendelia.constellation.adapter.AllaySorrowBgAdapter
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.entity.MoveTroubleReq
import com.zendelia.constellation.global.FlowManager
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.repository.solvetrouble.entity.AllaySorrowBottleListEntity
import com.zendelia.constellation.view.dialog.AllaySorrowChangeDateDialog
import com.zendelia.constellation.view.widget.AllaySorrowItemTouchHelperCallback
import kotlinx.android.synthetic.main.activity_allay_sorrow.*
import kotlinx.android.synthetic.main.trouble_guide_bottle.view.*
import java.util.Calendar

class AllaySorrowActivity : MyBaseActivity() {
    private lateinit var adapter: AllaySorrowAdapter
    /**
     * Created in initViews. Its moveChanged flag is read before month changes and in onStop, and
     * it is cleared only after a successful position save.
     */
    internal var itemTouchHelperCallback: AllaySorrowItemTouchHelperCallback? = null
    /**
     * Mutated in place to switch months. Day-of-month is set to 1 first, so a switch from a 31st
     * into a shorter month cannot overflow into the month after.
     */
    val currentDate:Calendar = Calendar.getInstance()
    /**
     * The same list instance backs both adapters, so requestData refills it in place instead of
     * replacing it.
     */
    val allData = ArrayList<AllaySorrowBottleListEntity.DataEntity>()

    override fun preInitLayout() {
        super.preInitLayout()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_allay_sorrow
    }

    override fun getToolbarStyle(): Int {
        return 0
    }

    override fun initViews() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        val bgAdapter = AllaySorrowBgAdapter()
        bgAdapter.data = allData
        mBgList.layoutManager = GridLayoutManager(this, 3)
        mBgList.adapter = bgAdapter
        adapter = AllaySorrowAdapter()
        val footer = LayoutInflater.from(this).inflate(R.layout.bottle_bg, null)
        adapter.addFooterView(footer)
        footer.layoutParams.height = getDp(80)
        adapter.data = allData
        adapter.setOnItemClickListener { adapter, view, position ->
            val s = adapter.data[position] as AllaySorrowBottleListEntity.DataEntity
            // A slot with submitTime 0 is treated as empty.
            if (s.submitTime == 0L) {
                // New troubles are only allowed in the real current month. Calendar.MONTH is
                // zero-based, hence the +1 in the message.
                if (!DateUtil.isSameMonth(System.currentTimeMillis(),currentDate.timeInMillis)) {
                    shortToast("只能添加" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月的烦恼哟~")
                } else {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_TROUBLE_EMPTY_GRID))
                    SolveTroubleRepository.checkSubmitTrouble(this).callback { checkSubmitTrouble ->
                        if (checkSubmitTrouble.success()) {
                            // Slot positions are 1-based (requestData numbers them 1..monthSize),
                            // so adapter index 0 maps to position 1.
                            FlowManager.writeTroubleFlow(this, position + 1)
                        } else {
                            Toast.makeText(this, checkSubmitTrouble.errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }.get()
                }
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_TROUBLE_CONTAINER))
                TroubleRecordDetailActivity.enter(this, s.id)
            }
        }
        mDataList.layoutManager = GridLayoutManager(this, 3)
        val callback = AllaySorrowItemTouchHelperCallback(adapter)
        itemTouchHelperCallback = callback
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mDataList)
        mDataList.adapter = adapter
        mChangeMonthText.text = "" + (currentDate.get(Calendar.MONTH) + 1) + "月"
    }
    override fun initListener() {
        mBack.setOnClickListener {
            finish()
        }
        mChangeMonth.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_CHOOSE_DATE))
            AllaySorrowChangeDateDialog(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1)
                .setChoseListener { newYear, newMonth ->
                    Flow.build("update_position_month_flow")
                        .next({ itemTouchHelperCallback?.moveChanged == true }, strategy = Strategy.HANDLE_NEXT) {
                            updateAllPosition()
                        }.next {
                            currentDate.set(Calendar.DAY_OF_MONTH, 1)
                            currentDate.set(Calendar.YEAR, newYear)
                            currentDate.set(Calendar.MONTH, newMonth - 1)
                            requestData()
                            mChangeMonthText.text = "" + (currentDate.get(Calendar.MONTH) + 1) + "月"
                        }
                        .start()
                }.showDialog(supportFragmentManager)
        }
        mChange.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_SWITCH_LIST_STYLE))
            AllaySorrowListActivity.enter(this, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH) + 1)
        }
        mWrite.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_HOME_ADD_TODAY_TROUBLE))
            SolveTroubleRepository.checkSubmitTrouble(this).callback { checkSubmitTrouble ->
                if (checkSubmitTrouble.success()) {
                    // The write button targets the first empty slot. If no slot is empty, nothing
                    // happens.
                    allData.firstOrNull {
                        it.submitTime == 0L
                    }?.apply {
                        // Inside apply, position is the entity's own 1-based position, so no +1 is
                        // added here, unlike the grid click.
                        FlowManager.writeTroubleFlow(this@AllaySorrowActivity, position)
                    }
                } else {
                    Toast.makeText(this, checkSubmitTrouble.errorMsg, Toast.LENGTH_SHORT).show()
                }
            }.get()
        }
        // Expects a "year/month" string with a 1-based month. A payload with other than two parts
        // is ignored. Non-numeric parts throw NumberFormatException, which is caught and printed.
        // Only currentDate and the label change here; data is not reloaded.
        UserEvent.refreshTroubleDate.observe(this, false) {
            try {
                val dates = it.split("/")
                if (dates.size == 2) {
                    val newYear = dates[0].toInt()
                    val newMonth = dates[1].toInt()
                    currentDate.set(Calendar.DAY_OF_MONTH, 1)
                    currentDate.set(Calendar.YEAR, newYear)
                    currentDate.set(Calendar.MONTH, newMonth - 1)
                    mChangeMonthText.text = "" + (currentDate.get(Calendar.MONTH) + 1) + "月"
                }
            } catch (e: Exception) {
                e.printStackTrace(System.out)
            }
        }
    }

    /**
     * Only filled bottles are sent, each with its index in allData plus one as its new position.
     * For example, a filled bottle at index 4 is saved as position 5, so the order of allData at
     * call time becomes the saved order.
     */
    internal fun updateAllPosition() {
        val tempList = ArrayList<MoveTroubleReq>()
        allData.filter {
            it.submitTime > 0L
        }.forEach {
            tempList.add(MoveTroubleReq(it.id, allData.indexOf(it) + 1))
        }
        SolveTroubleRepository.changeTroublePosition(this, tempList).callback { result ->
            if (result.success()) {
                itemTouchHelperCallback?.moveChanged = false
            } else {
                shortToast(result.errorMsg + "，瓶子位置保存失败！")
            }
            // Runs on success and failure alike, so a pending month change is never stuck. When
            // called from onStop, no flow may exist and the null-safe call does nothing.
            val flow = Flow.get("update_position_month_flow")
            flow?.executeNext()
        }.post()
    }

    override fun onResumeExceptFirst() {
        super.onResumeExceptFirst()
        // Reloads on every return to this screen after the first resume, for example after writing
        // a trouble or viewing its detail.
        requestData()
    }

    override fun onStop() {
        super.onStop()
        // Pending reorders are saved when the screen leaves the foreground.
        if (itemTouchHelperCallback?.moveChanged == true) {
            updateAllPosition()
        }
    }

    override fun requestData() {
        SolveTroubleRepository.getTroubleList(this, currentDate.get(Calendar.MONTH) + 1, currentDate.get(Calendar.YEAR))
            .callback { list ->
                if (list.success()) {
                    allData.clear()
                    // Three slots per day. A 30-day month gives 90 slots, numbered 1..90. Each
                    // slot takes the first record with a matching position, or else an empty
                    // placeholder. Records whose position falls outside this range are not shown.
                    val monthSize = DateUtil.getMonthDays(currentDate.timeInMillis) * 3
                    for (i in 1..monthSize) {
                        val element = list.records.firstOrNull {
                            it.position == i
                        } ?: AllaySorrowBottleListEntity.DataEntity().apply { position = i }
                        allData.add(element)
                    }
                    // The grid is refreshed later in bindDataForView.
                    loadFinish()
                } else {
                    loadError(list.code)
                }
            }.get()
    }

    override fun bindDataForView() {
        super.bindDataForView()
        // Both adapters read allData, so both must be notified after it is refilled.
        adapter.notifyDataSetChanged()
        mBgList.adapter?.notifyDataSetChanged()
        showBottleGuide()
    }

    override fun loadEmptyLayout(): View {
        toolbar?.show()
        return super.loadEmptyLayout()
    }

    override fun loadFailureLayout(): View {
        toolbar?.show()
        return super.loadFailureLayout()
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_TROUBLE_HOME_BALLOON)
    }

    private fun showBottleGuide() {
        // The cache flag limits the guide to one showing while the cache keeps the flag.
        if (!CacheTool.getBoolean("trouble_home_guide_shown")) {
            // the guide is only shown once there is at least one filled bottle
            if (allData.any { it.submitTime != 0L }) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_MOVE_TROUBLE_LEAD_SHOWN))
                val troubleGuideBottle = View.inflate(this, R.layout.trouble_guide_bottle, null)
                // The guide is laid over the whole content area rather than inside the grid.
                val decorView: ViewGroup? = window.decorView.findViewById(android.R.id.content)
                val layoutParams = troubleGuideBottle.bottleImage.layoutParams as? ConstraintLayout.LayoutParams
                    ?: ConstraintLayout.LayoutParams(-2, -2)
                layoutParams.topMargin = getDp(160)
                // Places the guide image over the second grid column. The screen width minus 38dp
                // is split into thirds, then 21dp is added. For example, on a 1080 px screen with
                // 3 px per dp: (1080 − 114) / 3 + 63 = 385 px.
                layoutParams.leftMargin = (ScreenUtil.getScreenWidth() - getDp(38)) / 3 + getDp(21)
                layoutParams.topToTop = ConstraintSet.PARENT_ID
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID
                troubleGuideBottle.bottleImage.layoutParams = layoutParams
                ViewBgUtil.setRoundBackground(troubleGuideBottle.okText, ResourceUtil.getColor(R.color.feed_close_bg), getDp(18))
                troubleGuideBottle.okText.onClick {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_MOVE_TROUBLE_LEAD_CLICK))
                    decorView?.removeView(troubleGuideBottle)
                }
                decorView?.addView(troubleGuideBottle)
                // The flag is stored as soon as the guide is shown, not when it is dismissed.
                CacheTool.put("trouble_home_guide_shown", true)
            }
        }
    }
}
