/*
 * Runs the home screen: a mood line fetched from the repository, the user avatar, a turntable list
 * of launcher functions, and a pull handle that opens today's fortune page. initViews first
 * reports device info, then runs a flow of steps: an update dialog, the fortune guide once, and
 * the turntable guide once. Each guide's one-time status is kept in the cache flags
 * "has_pass_fortune" and "has_pass_turntable". Widget launches carry the WIDGET_TYPE extra, and
 * checkByWidget routes them only after the fortune guide has been shown. onResume re-checks
 * intents from onNewIntent after 500 ms.
 */
package com.zendelia.constellation

import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.loadRound
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.Strategy
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.DeviceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity
import com.zendelia.constellation.activities.splash.AppUpdateDialog
import com.zendelia.constellation.activities.ucenter.HistoryMoodActivity
import com.zendelia.constellation.activities.ucenter.UCenterActivity
import com.zendelia.constellation.activities.ucenter.setting.pwd.PasswordActivity
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.entity.SingleTextEnum
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.widget.TurntableLManager
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity
import java.lang.reflect.Field

class MainActivity : MyBaseActivity() {
    /**
     * Y of pointer 0 at press, used as the origin of the pull offset; it is only recorded while
     * the handle rests at 15dp, and is reset to 0 on release.
     */
    var downY: Float = 0F
    /**
     * Last intent delivered through onNewIntent; onResume's delayed check reads it, and
     * checkByWidget strips its extra so a later resume does not route it again.
     */
    var newIntent: Intent? = null

    //塔罗开关 默认开
    private val tarotSwitch = CacheTool.getBoolean("tarot_switch", true)

    override fun needRequestData(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun bindBuryArgs(): PageRecord? {
        return YocBuryArgs(PageCode.MAIN_HOME)
    }

    override fun initListener() {
        head.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_USER_ICON))
            startActivity(Intent(this@MainActivity, UCenterActivity::class.java))
        }
    }

    override fun initViews() {
        bindDeviceInfo()
        initChickenSoupWord()
        initUserInfo()
        initEturntable()

        //新手引导控制
        lead.onClick(50) {}
        // During the fortune guide, tapping the image opens the fortune page, hides the guide and
        // brings back the pull handle.
        mFortuneImage.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_FORTUNE_LEAD_OPEN_CLICK))
            startActivity(Intent(this@MainActivity, PullTodayFortuneActivity::class.java))
            lead.visibility = View.GONE
            mPullFortune.visibility = View.VISIBLE
            mFortuneImage.visibility = View.GONE
        }
        // Only pointer id 0 drives the pull; the top margin follows the finger's offset from the
        // 15dp rest position, e.g. downY 100 and a move to y 160 give getDp(15) + 60.
        mPullFortune.setOnTouchListener { _, event ->
            val fortune = mPullFortune.layoutParams as ConstraintLayout.LayoutParams
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                    // Presses by other pointers, or presses while the handle is displaced, keep
                    // the previous downY.
                    if (event.getPointerId(event.actionIndex) == 0 && fortune.topMargin == getDp(15)) {
                        downY = event.y
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val index = event.findPointerIndex(0)
                    // findPointerIndex gives -1 once pointer 0 has lifted, so that move is
                    // consumed without changing the margin.
                    if (index == -1) return@setOnTouchListener true
                    fortune.topMargin = (getDp(15) + (event.getY(index) - downY)).toInt()
                    mPullFortune.layoutParams = fortune
                }
                // Releasing the first finger opens the fortune page, however short the pull, then
                // snaps the handle back to 15dp.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                    // Lifting another finger is ignored; only pointer 0 ends the pull.
                    if (event.getPointerId(event.actionIndex) != 0) return@setOnTouchListener true
                    downY = 0f
                    BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_FORTUNE_OPEN_CLICK))
                    startActivity(Intent(this@MainActivity, PullTodayFortuneActivity::class.java))
                    val up = mPullFortune.layoutParams as ConstraintLayout.LayoutParams
                    up.topMargin = getDp(15)
                    mPullFortune.layoutParams = up
                }
            }
            // Every event is consumed so the view keeps receiving the rest of the gesture.
            true
        }

        // The password page is opened when an app password exists, unless the launch came from a
        // widget.
        if (!AuthorityTool.session?.userBasicInfo?.appPassword.isNullOrEmpty()
            && !intent.hasExtra(WIDGET_TYPE)
        ) {
            PasswordActivity.enter(this)
        }
        checkByWidget(intent)
    }

    /**
     * 心语
     */
    private fun initChickenSoupWord() {
        // The result is read through the disk cache; the mood text and its background only appear
        // on success.
        AppRepository.getSingleText(this, SingleTextEnum.HOME_PAGE_CHICKEN_SOUP.tag)
            .attachToLifecycle()
            .autoReconnection()
            .userDiskCache()
            .callback {
                if (it.success()) {
                    mood.text = it.copywriter
                    moodBg.visibility = View.VISIBLE
                    moodBg.startAnimation(getMoodAnimation())
                }
            }.get()
    }

    /**
     * 用户信息
     */
    private fun initUserInfo() {
        // On long screens the mood bubble spans the width; otherwise it wraps its text, capped at
        // 200dp.
        if (DeviceUtil.isLongScreen(this)) {
            moodBg.layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        } else {
            moodBg.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            mood.maxWidth = getDp(200)
        }
        val lp = head.layoutParams as ConstraintLayout.LayoutParams
        // The margin is changed on the existing params object, placing the avatar 5dp below the
        // status bar.
        lp.topMargin = ScreenUtil.getStatusBarHeight(this) + getDp(5)
    }

    /**
     * 初始化转盘界面
     */
    private fun initEturntable() {
        // A maximum fling velocity of 0 is written through reflection.
        setMaxFlingVelocity(recyclerView, 0)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            (ScreenUtil.getScreenWidth() / 0.5625).toInt()
        )
        params.gravity = Gravity.BOTTOM
        recyclerView.layoutParams = params
        //配置列表
        val list = if (!tarotSwitch) {
            arrayListOf(
                MainAdapter.LaucherFun.DEVELOP,
                MainAdapter.LaucherFun.TROUBLE,
                MainAdapter.LaucherFun.LETTER
            )
        } else {
            arrayListOf(
                MainAdapter.LaucherFun.TAROT,
                MainAdapter.LaucherFun.TROUBLE,
                MainAdapter.LaucherFun.LETTER,
                MainAdapter.LaucherFun.DEVELOP
            )
        }
        // The callback gets scroll states from the layout manager.
        recyclerView.layoutManager = TurntableLManager(recyclerView) {
            // A drag of the turntable ends its guide and turns clicks back on.
            if (it == RecyclerView.SCROLL_STATE_DRAGGING && lead1.visibility == View.VISIBLE) {
                lead1.visibility = View.GONE
                allowClickEturntable = true
            }
        }
        recyclerView.adapter = MainAdapter(list)
    }

    // 通过反射修改列表的最大滑动速度
    private fun setMaxFlingVelocity(recycleview: RecyclerView, velocity: Int) {
        try {
            // If the field cannot be found or set, the exception is logged and the default fling
            // speed stays.
            val field: Field = recycleview.javaClass.getDeclaredField("mMaxFlingVelocity")
            field.isAccessible = true
            field.set(recycleview, velocity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getMoodAnimation(): Animation {
        // Scales only horizontally from 0 to full width about the default pivot at the left edge,
        // over 200 ms; fillAfter keeps the final frame.
        return ScaleAnimation(0F, 1F, 1F, 1F).apply {
            duration = 200
            fillAfter = true
            this.interpolator = AccelerateInterpolator()
        }
    }

    /**
     * 检查跳页
     */
    fun checkByWidget(intent: Intent?) {
        // A null intent does nothing.
        if (intent != null) {
            if (CacheTool.getBoolean("has_pass_fortune", false)) {
                if (intent.hasExtra(WIDGET_TYPE)) {
                    // Values 1 and 2 open the fortune page and 4 opens mood history; any other
                    // value, including the default 0, opens nothing.
                    when (intent.getIntExtra(WIDGET_TYPE, 0)) {
                        1, 2 -> startActivity<PullTodayFortuneActivity>()
                        4 -> startActivity<HistoryMoodActivity>()
                    }
                }
            }
            // The extra is removed whether or not a page was opened, so the same intent is not
            // routed twice.
            intent.removeExtra(WIDGET_TYPE)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        newIntent = intent
    }

    override fun onResume() {
        super.onResume()
        // When the password page is on top the check is skipped and the extra stays, so a later
        // resume can still route it.
        commonHandler.postDelayed({
            if (ActivityTracker.getTopActivity() !is PasswordActivity) {
                checkByWidget(newIntent)
            }
        }, 500)
        // The avatar reloads on each resume; with no session an empty URL is passed.
        head?.loadRound(AuthorityTool.session?.userBasicInfo?.headImg.orEmpty(), 0)
    }

    override fun onBackPressed() {
        // Back sends the user to the launcher rather than finishing this activity.
        val home = Intent(Intent.ACTION_MAIN)
        home.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        home.addCategory(Intent.CATEGORY_HOME)
        startActivity(home)
    }

    /**
     * 绑定设备标识
     */
    private fun bindDeviceInfo() {
        // 上报设备标识
        AppRepository.bindDeviceInfo(this)
            .autoReconnection()
            .attachToLifecycle()
            .post()

        // 流程编排 升级弹窗展示完成之后，新手引导才能弹出
        Flow.build("main_dialog_flow")
            .attachToLifecycle(this)
            .next(strategy = Strategy.HANDLE_NEXT) { f ->
                // 检查版本升级
                AppRepository.checkUpdate(this)
                    .attachToLifecycle()
                    .callback {
                        // The next flow step waits until the update dialog is dismissed; with no
                        // update, or a failed check, it runs at once.
                        if (it.success() && it.update) {
                            val dialog = AppUpdateDialog().setVersion(it).apply {
                                setOnDismissListener {
                                    f.executeNext()
                                }
                            }
                            dialog.showDialog(supportFragmentManager)
                        } else {
                            f.executeNext()
                        }
                    }.get()
            }.next({ !CacheTool.getBoolean("has_pass_fortune", false) }, Strategy.HANDLE_NEXT) {
                // This step runs only while the fortune guide has never been shown; the flag is
                // set as it is shown, so it appears once.
                lead.visibility = View.VISIBLE
                CacheTool.put("has_pass_fortune", true)
                BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_FORTUNE_LEAD_SHOWN))
                // The pull handle is hidden during the guide, so the fortune page is reached by
                // tapping the image.
                mPullFortune.visibility = View.GONE
                mFortuneImage.visibility = View.VISIBLE
            }.next({
                // The turntable guide needs tarot on and the guide not yet shown.
                !CacheTool.getBoolean("has_pass_turntable", false) && tarotSwitch
            }, Strategy.AUTO_SKIP_END) {
                //转盘新手引导
                lead1.visibility = View.VISIBLE
                // Turntable clicks stay disabled until the layout manager callback reports a
                // drag.
                allowClickEturntable = false
                // Marked as shown as soon as it is displayed, whether or not the user drags.
                CacheTool.put("has_pass_turntable", true)
                BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_TURNTABLE_LEAD_SHOWN))
            }.start()

    }

    companion object {
        /**
         * Shared flag cleared while the turntable guide shows and set again by the layout
         * manager's drag callback.
         */
        var allowClickEturntable = true
        /**
         * Intent extra key holding the widget's integer type read by checkByWidget.
         */
        const val WIDGET_TYPE = "widget_type"
    }
}
