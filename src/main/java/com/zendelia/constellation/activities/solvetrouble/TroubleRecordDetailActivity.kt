/*
 * Shows one saved trouble record: the question, its optional worst result and thing to avoid, and
 * the decision once one is made. enter starts it with a record id and a resolved flag in the
 * intent. The flag only selects the analytics page code, while the id drives requestData.
 * requestData fetches the detail through the repository, keeps it in troubleInfo and reports load
 * finish or error, and bindDataForView copies troubleInfo into the views. The solved button passes
 * the loaded id to a dialog, and the refresh event re-runs the request.
 */
package com.zendelia.constellation.activities.solvetrouble

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.GridDrawable
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.repository.solvetrouble.entity.TroubleInfoEntity
import com.zendelia.constellation.view.dialog.TroubleSolvedProgramDialog
import kotlinx.android.synthetic.main.activity_trouble_record_detail.*

class TroubleRecordDetailActivity : MyBaseActivity() {
    companion object {
        const val PARAMS_RECORD_ID = "id"
        const val PARAMS_TROUBLE_RESOLVED = "troubleResolved"
        /**
         * troubleResolved defaults to false, so callers that omit it get the unresolved page code.
         */
        fun enter(
            context: Context,
            recordId: Long,
            troubleResolved: Boolean = false
        ) {
            val intent = Intent(context, TroubleRecordDetailActivity::class.java)
            intent.putExtra(PARAMS_RECORD_ID, recordId)
            intent.putExtra(PARAMS_TROUBLE_RESOLVED, troubleResolved)
            context.startActivity(intent)
        }
    }

    // Null until a successful fetch. It is replaced on each successful refetch and left unchanged
    // when a request fails.
    private var troubleInfo: TroubleInfoEntity? = null

    override fun bindBuryArgs(): PageRecord {
        // A null intent makes the comparison null == true, which is false, so it falls to the
        // unresolved detail code, as does a missing extra.
        return if (intent?.getBooleanExtra(PARAMS_TROUBLE_RESOLVED, false) == true) {
            YocBuryArgs(PageCode.RESOLVED_TROUBLE_DETAIL)
        } else {
            YocBuryArgs(PageCode.RESOLVE_TROUBLE_DETAIL)
        }
    }

    override fun requestData() {
        super.requestData()
        // Falls back to id 0 when the intent is null or lacks the extra, and the request is still
        // sent with that id.
        SolveTroubleRepository.getTroubleDetail(this, intent?.getLongExtra(PARAMS_RECORD_ID, 0) ?: 0)
            .callback({
                // Only successful responses are stored. A failure passes its code to loadError and
                // keeps any earlier data.
                if (it.success()) {
                    troubleInfo = it
                    loadFinish()
                } else {
                    loadError(it.code)
                }
            }).get()
    }

    override fun bindDataForView() {
        // Does nothing while no record is loaded.
        troubleInfo?.let {
            questionTimeText.text =
                "Date: " + TimeUtil.formatMillis(it.submitTime, "MM/dd")
            questionTitleText.text = it.content

            // TextUtils.isEmpty is true for both null and "", so either value hides the section
            // instead of showing a blank card.
            if (!TextUtils.isEmpty(it.worstResult)) {
                worstResultText.text = it.worstResult
                worstResultLayout.visibility = View.VISIBLE
            } else {
                worstResultLayout.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(it.thingToAvoid)) {
                needDoThingText.text = it.thingToAvoid
                needDoThingLayout.visibility = View.VISIBLE
            } else {
                needDoThingLayout.visibility = View.GONE
            }

            // 是否决断
            if (it.isDecide) {
                // The decision time uses the same MM/dd pattern as the submit time.
                answerTimeText.text = "Date: " +
                        TimeUtil.formatMillis(it.decideSubmitTime, "MM/dd")

                if (!TextUtils.isEmpty(it.thingToDecide)) {
                    answerText.text = it.thingToDecide
                    answerInfoLayout.visibility = View.VISIBLE
                } else {
                    answerInfoLayout.visibility = View.GONE
                }

                // In the decided branch the answer card is shown and the solved button hidden. The
                // else branch does the reverse, so exactly one of them is visible after binding.
                answerLayout.visibility = View.VISIBLE
                troubleSolvedText.visibility = View.GONE
            } else {
                answerLayout.visibility = View.GONE
                troubleSolvedText.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        troubleSolvedText.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TROUBLE_DETAIL_TROUBLE_SOLVED))
            // Passes the loaded record's id so the dialog acts on this trouble.
            TroubleSolvedProgramDialog()
                .setData(troubleInfo!!.id)
                .showDialog(supportFragmentManager)
        }

        // Bound with this activity as owner. Each delivery re-runs requestData, which refetches
        // the same id from the intent.
        UserEvent.refreshTroubleDetailEvent.observe(this) {
            requestData()
        }
    }

    override fun initViews() {
        ViewBgUtil.setRoundBackground(
            questionLayout,
            Color.parseColor("#FFFDFB"),
            15.dp.toInt()
        )
        ViewBgUtil.setRoundBackground(
            answerLayout,
            Color.parseColor("#FFFDFB"),
            15.dp.toInt()
        )
        ViewBgUtil.setRoundBackground(
            troubleSolvedText,
            ResourceUtil.getColor(R.color.color_ff834d),
            22.dp.toInt()
        )

        // Top padding is the status bar height plus the toolbar size dimension. For example, 24 px
        // plus 56 px gives 80 px, so the scroll content starts below that area.
        scrollView.setPadding(
            0,
            ScreenUtil.getStatusBarHeight(this) + ResourceUtil.getDimen(com.zendelia.common.R.dimen.toolbar_size),
            0,
            0
        )
    }

    override fun preInitLayout() {
        // Calls super first, then sets the title and a grid background sized to the screen width
        // by the status bar height plus 45dp.
        super.preInitLayout()
        toolbar.setTitle("烦恼详情")
        toolbar.background = GridDrawable(ScreenUtil.getScreenWidth(), ScreenUtil.getStatusBarHeight(this) + 45.dp.toInt())
    }

    override fun getLayoutResId(): Int = R.layout.activity_trouble_record_detail

    override fun getToolbarStyle(): Int {
        return 2
    }
}
