/*
 * Shows a screen of question entries that scroll sideways on their own in a staggered grid of
 * horizontal rows; tapping one records an event and opens TarotWithdrawActivity with that entry's
 * category and content. requestData fills the shared datas list, and the adapter repeats that list
 * endlessly. While the screen is resumed, scrollRunnable moves the list on its own, and the touch
 * listener blocks manual dragging. A first-time guide hides the list and input until okText or
 * cancelText calls setViewsVisibility. Meanwhile mInnerBg spins without stopping.
 */
package com.zendelia.constellation.activities.solvedoubt

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.ApkInstaller
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvedoubt.SolveDoubtRepository
import com.zendelia.constellation.repository.solvedoubt.entity.QuestionBarrageListEntity
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.dialog.TarotPuzzleInputDialog
import com.zendelia.constellation.view.typerwriter.TypeWriterTextView
import com.zendelia.constellation.view.widget.TarotRecyclerView

import kotlinx.android.synthetic.main.activity_tarot_puzzle_layout.*

import java.util.ArrayList

class TarotPuzzleActivity : MyBaseActivity() {

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_tarot_puzzle_layout
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_DOUBT_HOME)
    }

    override fun initViews() {
        toolbar.setReturnIcon(R.drawable.icon_toolbar_close_white)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        // Space left for the grid: screen height minus 64dp minus the second value getViewSize
        // returns for mTopImage.
        val height =
            ScreenUtil.getScreenHeight() - getDp(64) - ApkInstaller.getViewSize(mTopImage)[1]

        // The grid gets as many rows as whole 54dp bands fit in that space, e.g. 700dp leaves 12
        // rows by integer division. Zero becomes 1 because StaggeredGridLayoutManager rejects a
        // span count below 1.
        val column = height / getDp(54)
        val manager = StaggeredGridLayoutManager(
            if (column == 0) 1 else column,
            StaggeredGridLayoutManager.HORIZONTAL
        )

        // DOWN returns false so the list still receives the press, and each MOVE is consumed so
        // the user cannot drag it. UP passes through only if the finger moved at most 10px in x
        // and under 10px in y, so a move of exactly 10px in y is swallowed. Every other action is
        // consumed as well.
        mDataList.setOnTouchListener(object : View.OnTouchListener {
            var oldx = 0F
            var oldy = 0F
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        oldx = event.x
                        oldy = event.y
                        return false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        if (Math.abs(oldx - event.x) <= 10 && Math.abs(oldy - event.y) < 10)
                            return false
                    }
                }
                return true
            }
        })

        mDataList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // A huge count makes the list effectively endless once any data exists. With no
                // data the count is 0, so the list shows nothing.
                return if (datas.size > 0) Int.MAX_VALUE else 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (datas.isEmpty()) {
                    return
                }
                // Positions wrap onto the real entries, e.g. with 500 entries position 1234 shows
                // entry 234.
                val item = datas[position % datas.size]
                val realHolder = holder as Holder
                // Holders are recycled, so the tag and click listener are reset on every bind to
                // point at the entry now shown.
                realHolder.textView.tag = item
                realHolder.textView.onClick { view ->
                    // the clicked entry is read back from the view's tag
                    val entity = view.tag as QuestionBarrageListEntity
                    BuryTaskTool.add(
                        YocButtonItem(
                            ButtonCode.TAROT_HOME_ITEM_QUESTION
                        ).putExtra("content",entity.content)
                    )
                    TarotWithdrawActivity.enter(this@TarotPuzzleActivity, entity.category, entity.content)
                }
                realHolder.textView.text = item.content
                // Both branches set the background and the text color, so a recycled holder never
                // keeps the emphasis style of its previous entry.
                if (item.questionIsEmphasis) {
                    realHolder.textView.background =
                        ViewBgUtil.createSolidDrawable(Color.parseColor("#D2D0FF"), getDp(19))
                    realHolder.textView.setTextColor(resources.getColor(R.color.color_5F3EE9))
                } else {
                    realHolder.textView.background =
                        ViewBgUtil.createSolidDrawable(Color.parseColor("#424A88"), getDp(19))
                    realHolder.textView.setTextColor(resources.getColor(R.color.white_80_))
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return Holder(
                    LayoutInflater.from(context).inflate(R.layout.tarot_barrage_item_view, parent, false)
                )
            }

            inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                var textView: AppCompatTextView
                init {
                    textView = itemView.findViewById(R.id.mShowText)
                }
            }
        }
        mDataList.layoutManager = manager
        val innerCircleAnim = RotateAnimation(
            0F,
            360F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5F,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5F
        )
        innerCircleAnim.repeatMode = RotateAnimation.RESTART
        innerCircleAnim.repeatCount = RotateAnimation.INFINITE
        innerCircleAnim.duration = 20_000L
        innerCircleAnim.interpolator = LinearInterpolator()

        if (!CacheTool.getBoolean("shown_tarot_guide", false)) {
            mDataList.isGone = true
            mInputLay.isGone = true
            guideLayout.isVisible = true

            val nickName = AuthorityTool.getSession()?.userBasicInfo?.nickName ?: ""
            val descStr = "HI，$nickName,塔罗牌可以解决你在\n爱情、事业、学业、财富上面的困惑！\n99%的用户都觉得准！\n现在就去试试吧！"
            guideDescText.setText(descStr)
            ViewBgUtil.setRoundBackground(
                okText,
                Color.parseColor("#6F68F6"),
                getDp(18)
            )
            CacheTool.put("shown_tarot_guide", true)
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_GUIDE_SHOWN))
        } else {
            setViewsVisibility()
        }
        // The animation starts in both branches: one full turn around the view's centre every 20
        // seconds at constant speed, repeating forever.
        mInnerBg.startAnimation(innerCircleAnim)
    }

    /**
     * Shows the list and the input and hides the guide. It is reached from either guide button, or
     * directly when the guide was already seen.
     */
    private fun setViewsVisibility() {
        mDataList.isVisible = true
        mInputLay.isVisible = true
        guideLayout.isGone = true
    }

    override fun initListener() {
        mInput.onClick {
            TarotPuzzleInputDialog().showDialog(supportFragmentManager)
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_HOME_INPUT_QUESTION))
        }
        okText.onClick {
            setViewsVisibility()
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_GUIDE_OK))
        }
        cancelText.onClick {
            setViewsVisibility()
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_GUIDE_CANCEL))
        }
    }

    override fun needRequestData(): Boolean {
        return true
    }

    override fun bindDataForView() {

    }

    /**
     * Shared by the adapter and requestData. Results are appended, so a repeated request adds its
     * entries to those already held.
     */
    val datas = ArrayList<QuestionBarrageListEntity>()

    override fun requestData() {
        // The list is updated only on success, but loadFinish runs in every case.
        SolveDoubtRepository.getQuestionBarrage(this, 500).attachToLifecycle().callback {
            if (it.success()) {
                datas.addAll(it.records)
                mDataList.adapter?.notifyDataSetChanged()
            }
            loadFinish()
        }.get()
    }

    /**
     * 开启定时器
     */
    override fun onResume() {
        super.onResume()
        // Removing the runnable before posting it keeps a single scroll chain. onPause does not
        // stop it, so a second onResume without onStop would otherwise start a second chain and
        // double the speed.
        commonHandler.removeCallbacks(scrollRunnable)
        commonHandler.postDelayed(scrollRunnable, 400)
    }

    /**
     * 停止定时器
     */
    override fun onStop() {
        super.onStop()
        // Removing it ends the self-reposting chain.
        commonHandler.removeCallbacks(scrollRunnable)
    }


    /**
     * Moves the list 3px and reposts itself about every 10ms, roughly 300px per second. It keeps
     * running until onStop removes it.
     */
    var scrollRunnable: Runnable = object : Runnable {
        override fun run() {
            mDataList.scrollBy(3, 0)
            commonHandler.postDelayed(this, 10)//10毫秒再执行run，模仿alarm每个10毫秒执行一次
        }
    }
}
