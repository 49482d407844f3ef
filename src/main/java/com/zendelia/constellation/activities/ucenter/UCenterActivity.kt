/*
 * Builds the user center screen: the signed-in user's nickname and avatar, a greeting that changes
 * with the hour, and QQ and WeChat contact lines taken from cached system params. Every entry
 * point logs a button event through BuryTaskTool before it starts its target screen or dialog.
 * Profile and contact text are redrawn in onResume, so edits made on other screens show on return.
 * The greeting is set once in initViews and then rescheduled by a timer tied to this activity's
 * lifecycle. Scrolling fades in the toolbar background and title.
 */
package com.zendelia.constellation.activities.ucenter

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.loadRoundCorners
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.ClipBoardTool
import com.zendelia.common.utils.OpenAppUtils
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.timer.PeriodFixedTask
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.letter.MyLetterActivity
import com.zendelia.constellation.activities.solvedoubt.TarotRecordListActivity
import com.zendelia.constellation.activities.solvetrouble.TroubleRecordListActivity
import com.zendelia.constellation.activities.ucenter.setting.SettingActivity
import com.zendelia.constellation.activities.ucenter.setting.appwidget.WidgetHomeActivity
import com.zendelia.constellation.activities.ucenter.setting.edit.EditUserInfoActivity
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.repository.app.entity.SystemParams
import com.zendelia.constellation.utils.AuthorityTool
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_u_center.*
import org.jetbrains.anko.startActivity

class UCenterActivity : MyBaseActivity() {

    /**
     * Read once when the activity is built, from the "system_params" cache key. It is null when
     * nothing is cached, so every use falls back to an empty string. Cache changes made after
     * creation are not seen here.
     */
    private var systemParams =
        CacheTool.getGsonObject("system_params", SystemParams::class.java)

    override fun getToolbarStyle(): Int = 2

    override fun getLayoutResId() = R.layout.activity_u_center

    override fun bindBuryArgs() = YocBuryArgs(PageCode.USER_CENTER)

    override fun pretreatment() {
        super.pretreatment()
        // Enter transition: this screen slides in from the left, and slide_null is used for the
        // outgoing screen.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_null)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so that it sets the closing transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out)
    }

    /**
     * Nothing is fetched on entry, because all shown data comes from the cache and the session.
     */
    override fun needRequestData() = false

    override fun initViews() {
        moodTimer()
        val ivHeadLP = head.layoutParams as ConstraintLayout.LayoutParams
        // The avatar's top margin adds the status bar height, so the gap below the status bar is
        // the same on every device.
        ivHeadLP.topMargin = ScreenUtil.getStatusBarHeight(this) + 81.dp

        // The tarot history entry is hidden only when "tarot_switch" is stored as false; when the
        // key is missing it defaults to visible.
        if (!CacheTool.getBoolean("tarot_switch", true)) {
            tarotHis.visibility = View.GONE
        } else {
            tarotHis.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        tarotHis.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_TAROT_RECORD))
            startActivity<TarotRecordListActivity>()
        }
        solvedTrouble.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_SOLVED_TROUBLE))
            startActivity<TroubleRecordListActivity>()
        }
        moodHis.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_HISTORY_MOOD_RECORD))
            startActivity<HistoryMoodActivity>()
        }
        myMessage.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_CLICK_MY_LETTER))
            startActivity<MyLetterActivity>()
        }
        appWidget.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_CLICK_WIDGET))
            startActivity<WidgetHomeActivity>()
        }
        setting.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_CLICK_SETTING))
            startActivity<SettingActivity>()
        }
        editInfo.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_EDIT_USER_INFO))
            startActivity<EditUserInfoActivity>()
        }

        callQQ.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_ADD_CHAT_GROUP))
            // Joining the QQ group needs the QQ client. With no cached params, an empty qqSecret
            // is passed.
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                OpenAppUtils.joinQQGroup(this, systemParams?.qqSecret ?:"")
            } else {
                shortToast("请先安装QQ客户端")
            }
        }
        callWX.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_COPY_WX_NO))
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                // The toast is shown before the copy, and an empty string is copied when no params
                // are cached.
                shortToast("微信号已复制")
                ClipBoardTool.copyText(systemParams?.weixinNo ?:"")
                OpenAppUtils.toWeixin(this)
            } else {
                shortToast("请先安装微信客户端")
            }
        }
        callWXGzh.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_COPY_WX_GZH_NO))
            if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                shortToast("微信公众号已复制")
                ClipBoardTool.copyText(systemParams?.weixinGzhNo ?: "")
                OpenAppUtils.toWeixin(this)
            } else {
                shortToast("请先安装微信客户端")
            }
        }
        toolbar.setRightIcon(R.mipmap.ic_share) {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_CLICK_SHARE))
            ShareAppDialog().showDialog(fragmentManagerInstance)
        }
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // toolbar background fades in with scrolling, capped at 240; title shows past half
            var alpha = if (scrollY < 10) 0 else if (scrollY * 2 > 240) 240 else scrollY * 2
            toolbar.setCenterTitle(if (alpha > 120) "个人中心" else "")
            toolbar.setBackgroundAlpha(alpha,Color.parseColor("#fff3e6"))
        })
    }

    private fun initUserInfo() {
        // With no session or no basic info, the nickname and avatar keep whatever they showed
        // before.
        AuthorityTool.getSession()?.userBasicInfo?.run {
            this@UCenterActivity.nickName.text = nickName
            head.loadRoundCorners(headImg, 32.dp, 0)
        }
        qqNo.text = "QQ粉丝群：${systemParams?.qqNo ?: ""}"
        wxNo.text = "微信客服：${systemParams?.weixinNo ?: ""}"
        wxGzhNo.text = "微信公众号：${systemParams?.weixinGzhNo ?: ""}"
    }

    private fun moodTimer() {
        setMoodText()
        // The first value of each pair matches an hour where a setMoodText range begins, so the
        // greeting is refreshed whenever its bucket changes. attachToLifecycle ties the task to
        // this activity.
        TimerTaskUtil.instance().put(PeriodFixedTask(
            PeriodFixedTask.PeriodFixedTaskUnit(
                PeriodFixedTask.PeriodFixedTaskType.DAY, arrayOf(0.to(0), 4.to(0), 6.to(0), 8.to(0), 11.to(0), 13.to(0), 17.to(0), 18.to(0), 22.to(0)),
                arrayOf()
            )
        ) { setMoodText() }.attachToLifecycle(this))
    }

    private fun setMoodText() {
        val currentCalendar = Calendar.getInstance(Locale.CHINA)
        // The hour comes from TimerTaskUtil's nowTime, read through a CHINA-locale calendar.
        currentCalendar.timeInMillis = TimerTaskUtil.instance().nowTime

        // For example, 17:30 gives hour 17 and the evening line, while 16:59 gives 16 and the
        // afternoon line. HOUR_OF_DAY is always 0..23, so the else branch is never reached.
        mood.text = when (currentCalendar.get(Calendar.HOUR_OF_DAY)) {
            in 0..3 -> "凌晨了，还不睡吗？"
            in 4..5 -> "才黎明呢，多睡会儿"
            in 6..7 -> "早安，一定要吃早餐哦！"
            in 8..10 -> "上午忙吗？"
            in 11..12 -> "中午好，不要一直坐着哦！"
            in 13..16 -> "下午好，今天累吗？"
            17 -> "已经傍晚了，记得吃饭鸭！"
            in 18..21 -> "晚好呀！看个剧，放松一下！"
            in 22..23 -> "夜深了，早点睡哟~"
            else -> ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only in initViews, so a nickname or avatar changed in
        // EditUserInfoActivity shows when the user comes back.
        initUserInfo()
    }
}
