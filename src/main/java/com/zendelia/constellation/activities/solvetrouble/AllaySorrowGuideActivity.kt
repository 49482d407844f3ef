/*
 * Runs a one-time guide before the trouble bottle screen, deciding whether to start writing a
 * trouble or fall back to AllaySorrowActivity. The continue button fetches this month's bottle
 * list and picks the first free slot. It then checks with the server whether a trouble may be
 * submitted. If so, it starts the write flow from the tracked MainActivity with that slot. After
 * the first visit, the stored flag makes enter skip this guide, and the bottom layout appears only
 * after a delay.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runDelay
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.FlowManager
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.repository.solvetrouble.entity.AllaySorrowBottleListEntity
import com.zendelia.constellation.utils.AuthorityTool
import java.util.Calendar
import org.jetbrains.anko.startActivity

/**
 **Title：消除烦恼引导页
 */
class AllaySorrowGuideActivity : MyBaseActivity() {

    /**
     * Routing entry point: once initViews has stored has_enter_allay_sorrow as true, later calls
     * open AllaySorrowActivity directly; with nothing stored, the default false sends the user to
     * this guide.
     */
    companion object {
        fun enter(context: Context) {
            if (CacheTool.getBoolean("has_enter_allay_sorrow", false)) {
                context.startActivity<AllaySorrowActivity>()
            } else {
                context.startActivity<AllaySorrowGuideActivity>()
            }
        }
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.TROUBLE_GUID_NEW)
    }

    /**
     * Captured once when the activity is created, so the month and year queried below are those at
     * creation time, not at tap time.
     */
    val currentDate: Calendar = Calendar.getInstance()
    override fun getLayoutResId(): Int {
        return R.layout.allay_sorrow_guide
    }

    override fun getToolbarStyle(): Int {
        return 0
    }

    override fun initListener() {
        //烦恼漂流瓶
        findViewById<AppCompatTextView>(R.id.mContinue).onClick {
            // Calendar.MONTH is zero-based, so the request passes month + 1 (1–12) together with
            // the year; the returned records are matched by position below.
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_GUIDE_OK))

//            先获取瓶子列表，找到第一个空位置后进入编写烦恼流程
            SolveTroubleRepository.getTroubleList(
                this@AllaySorrowGuideActivity,
                currentDate[Calendar.MONTH] + 1,
                currentDate[Calendar.YEAR]
            ).callback {
                if (success(it)) {
                    // Slots run from 1 to days * 3; for a 30-day month that is 1..90, and if the
                    // records hold positions 1 and 2, the first free slot chosen is 3.
                    DateUtil.getMonthDays(currentDate.timeInMillis).let { days ->
                        val position = days * 3 // 每天3个瓶子
                        for (i in 1..position) {
                            val bottle = AllaySorrowBottleListEntity.DataEntity().apply {
                                this.position = i
                            }

//                        查找该位置是否已有瓶子
                            val allowInflow = it.records.firstOrNull { dataEntity ->
                                dataEntity.position == i
                            }
                            // Only the first free slot triggers the submit check, and
                            // return@callback stops the loop so no later slot is tried. When every
                            // slot is taken, the loop returns at the last position with no toast
                            // or navigation.
                            if (allowInflow == null) {
                                SolveTroubleRepository.checkSubmitTrouble(this@AllaySorrowGuideActivity)
                                    .callback { submitTroubleCheck ->
                                        if (success(submitTroubleCheck)) {
                                            // The write flow is launched from the first tracked
                                            // MainActivity rather than from this guide, so the
                                            // guide can finish right after. If none is tracked,
                                            // the user only sees a toast and the guide still
                                            // closes.
                                            val activities =
                                                ActivityTracker.getActivitiesByName(MainActivity::class.java.name)
                                            if (!activities.isNullOrEmpty()) {
                                                FlowManager.writeTroubleFlow(
                                                    activities[0] as AppCompatActivity,
                                                    bottle.position
                                                )
                                            } else {
                                                shortToast("数据异常，请稍后重试")
                                            }
                                            finish()
                                        } else {
                                            // Submission refused: shows the server message, opens
                                            // AllaySorrowActivity and closes the guide.
                                            shortToast(submitTroubleCheck.errorMsg)
                                            startActivity<AllaySorrowActivity>()
                                            finish()
                                        }
                                    }.get()
                                return@callback
                            } else if (i == position) {
                                return@callback
                            }
                        }
                    }
                } else {
                    // List request failed: AllaySorrowActivity opens, but this guide is not
                    // finished, so it stays beneath it.
                    startActivity<AllaySorrowActivity>()
                    shortToast(it.errorMsg)
                }
            }.get()
        }
        //我在等一刻
        findViewById<AppCompatTextView>(R.id.mWaitMoment).onClick {
            startActivity<AllaySorrowActivity>()
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_GUIDE_CANCEL))
            finish()
        }
    }

    override fun initViews() {
        // Set on every setup of this screen, so later calls to enter skip the guide.
        CacheTool.put("has_enter_allay_sorrow", true)
        findViewById<TextView>(R.id.nickName).let {
            // Falls back to an empty name when there is no session or no basic info.
            it.text = AuthorityTool.getSession()?.userBasicInfo?.nickName ?: ""
        }
        findViewById<AppCompatTextView>(R.id.mContinue).background =
            ViewBgUtil.createSolidDrawable(resources.getColor(R.color.MC5), 18.dp)

        // The bottom layout becomes visible only after 8 * 1000L = 8000 ms, scheduled through the
        // nickName view.
        findViewById<AppCompatTextView>(R.id.nickName).runDelay(8 * 1000L) {
            findViewById<LinearLayout>(R.id.bottom)?.visibility = View.VISIBLE
        }
    }

    override fun needRequestData(): Boolean {
        return false
    }
}
