/*
 * Shows today's fortune for one constellation, together with a strip of this week's moods, in a
 * full-screen card that springs down from above. initViews calls getData. A successful fetch
 * stores fortuneInfo and calls loadFinish. bindDataForView reloads the mood strip, fills the
 * header and binds the fortune once it exists. Mood taps submit a record and then reload the
 * strip. isShareClose is set by the close paths and read by finish and onDestroy, so it decides
 * both the exit transition and whether the "main_dialog_flow" moves on.
 */
package com.zendelia.constellation.activities.fortune

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.google.android.flexbox.FlexboxLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.appwidget.weekmood.WeekMoodDataWork
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.app.entity.MoodRecordEntity
import com.zendelia.constellation.repository.app.entity.MoodTypeEnum
import com.zendelia.constellation.repository.constellation.ConstellationRepository
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum
import com.zendelia.constellation.repository.constellation.entity.FortuneEntity
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.dialog.ChoseConstellationDialog
import com.zendelia.constellation.view.dialog.ChoseMoodDialog
import com.zendelia.constellation.view.dialog.GoEvaluateDialog
import java.util.Calendar
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_constellation_letter.*
import org.jetbrains.anko.startActivity

class PullTodayFortuneActivity : MyBaseActivity(){
    /**
     * Set true only by the share button, just before it calls finish. When true, finish skips the
     * fade and slide, and onDestroy does not advance the dialog flow.
     */
    private var isShareClose = false
    /**
     * Read from the session when the activity is constructed. It is replaced whenever the user
     * picks a constellation in ChoseConstellationDialog, which then triggers getData.
     */
    private var currentConstellation: ConstellationEnum = getCurrentConstellation()
    /**
     * Null until getData succeeds. The share button passes it as it stands, so a tap before
     * loading finishes sends null.
     */
    private var fortuneInfo: FortuneEntity? = null

    /**
     * The composite block sets only its score text, label and detail. Love, career and wealth also
     * drive a progress bar with the same score.
     */
    @SuppressLint("SetTextI18n")
    private fun bindFortuneData(fortuneInfo: FortuneEntity) {
        mTimeText.text = DateUtil.nowDate("yyyy/MM/dd")

        //宜
        mTopFit.text = "宜：" + fortuneInfo.thingToDo

        //忌
        mTopFear.text = "忌：" + fortuneInfo.thingNotToDo
        //综合
        mAllText.text = fortuneInfo.compositeScore.toString()
        mAllTag.text = fortuneInfo.compositeFortuneLabel
        mAllDes.text = fortuneInfo.compositeFortuneDetail
        //爱情
        mLoveProgress.progress = fortuneInfo.loveScore
        mLoveText.text = fortuneInfo.loveScore.toString()
        mLoveTag.text = fortuneInfo.loveFortuneLabel
        mLoveDes.text = fortuneInfo.loveFortuneDetail
        //事业
        mCauseProgress.progress = fortuneInfo.careerScore
        mCauseText.text = fortuneInfo.careerScore.toString()
        mCauseTag.text = fortuneInfo.careerFortuneLabel
        mCauseDes.text = fortuneInfo.careerFortuneDetail
        //财富
        mRichesProgress.progress = fortuneInfo.wealthScore
        mRichesText.text = fortuneInfo.wealthScore.toString()
        mRichesTag.text = fortuneInfo.wealthFortuneLabel
        mRichesDes.text = fortuneInfo.wealthFortuneDetail
    }

    /**
     * 获取当前用户星座，默认白羊座
     */
    private fun getCurrentConstellation(): ConstellationEnum{
        // A missing session, missing user info or missing constellation falls back to the ARIES
        // name, and ARIES is also the default handed to valueByName.
        val name = AuthorityTool.session?.userBasicInfo?.constellation ?: ConstellationEnum.ARIES.name
        return ConstellationEnum.valueByName(name, ConstellationEnum.ARIES)
    }

    /**
     * 初始化一周心情
     */
    private fun initWeekMoodLayout(moodList: ArrayList<MoodRecordEntity>) {
        //是否有今日心情
        val nowStr = TimeUtil.formatNow("yyyy-MM-dd")
        // Today's record is found by comparing formatted day strings. If one exists, the "record
        // today's mood" prompt is hidden.
        val todayMood = moodList.find {
            TimeUtil.formatMillis(it.recordDate, "yyyy-MM-dd") == nowStr
        }
        if (todayMood != null) {
            mTodayMoodLay.visibility = View.GONE
        } else {
            mTodayMoodLay.visibility = View.VISIBLE
        }
        // The strip starts on this week's Monday, or on the registration date if the user
        // registered after that Monday. For example, someone who registered on Wednesday sees
        // slots from Wednesday onward.
        val showList = ArrayList<MoodRecordEntity>()
        val moodCalendar = Calendar.getInstance()
        val monday = TimeUtil.getChinaDateOfWeek(Calendar.MONDAY)
        val registrationDate = AuthorityTool.session?.userBasicInfo?.let { Calendar.getInstance().apply { timeInMillis = it.createTime }.time}
        moodCalendar.time = if (registrationDate != null && monday.time < registrationDate.time) registrationDate else monday
        val today = Calendar.getInstance().apply { timeInMillis = TimerTaskUtil.instance().nowTime }
        // Difference of Calendar.DAY_OF_WEEK values, wrapped into 0..6. For example, a start day of
        // 2 and today at 5 gives 3, which builds four slots starting at the start date, and today
        // at 1 (Sunday) gives 6.
        val index = (today[Calendar.DAY_OF_WEEK] - moodCalendar[Calendar.DAY_OF_WEEK] + 7) % 7
        // The sum inside the modulo is between 1 and 13, so index is always 0..6 and the loop
        // builds index + 1 slots, ending today.
        if (index >= 0){
            for (i in 0..index) {
                // Each slot is a fresh entity dated start + i days. It copies the mood of a
                // same-day record, or gets an empty string when there is none.
                val moodData = MoodRecordEntity()
                val tempCalendar = Calendar.getInstance()
                tempCalendar.time = moodCalendar.time
                tempCalendar.add(Calendar.DATE, i)
                moodData.recordDate = tempCalendar.timeInMillis
                val tempMoodRecord = moodList.find {
                    DateUtil.isSameDay(it.recordDate, moodData.recordDate)
                }
                moodData.moodType = tempMoodRecord?.moodType ?: ""
                showList.add(moodData)
            }
        }

        // Cleared first because requestWeekMood runs again after every submission, and old slots
        // would otherwise pile up.
        mThisWeekMoods.removeAllViews()
        // This index is the slot position and shadows the day-difference index above.
        showList.forEachIndexed { index, moodEntity ->
            val itemView = moodEntity.let {
                val rootView = View.inflate(this, R.layout.item_week_day, null)
                rootView.tag = moodEntity
                val mWeekImage = rootView.findViewById<ImageView>(R.id.mWeekImage)
                rootView.findViewById<AppCompatTextView>(R.id.mDateText).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                    text = DateUtil.timestampToDate(it.recordDate, "MM.dd")
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = getDp(0)
                }
                // An empty slot dated today gets the "today" icon with its background removed,
                // while earlier empty days get the "no mood" icon. A mood type not listed below
                // leaves the image unset.
                if (it.moodType.isNullOrEmpty()) {
                    if (DateUtil.timestampToDate(it.recordDate, DateUtil.datePattern) == DateUtil.nowDate(DateUtil.datePattern)) {
                        mWeekImage.background = null
                        mWeekImage.setImageResource(R.drawable.ic_week_mood_today)
                    } else {
                        mWeekImage.setImageResource(R.drawable.ic_week_mood_no)
                    }
                } else {
                    when (it.moodType) {
                        MoodTypeEnum.HAPPY.name -> mWeekImage.setImageResource(R.drawable.ic_week_mood_happy)
                        MoodTypeEnum.GENERAL.name -> mWeekImage.setImageResource(R.drawable.ic_week_mood_general)
                        MoodTypeEnum.UNHAPPY.name -> mWeekImage.setImageResource(R.drawable.ic_week_mood_unhappy)
                        MoodTypeEnum.TIRED.name -> mWeekImage.setImageResource(R.drawable.ic_week_mood_tired)
                        MoodTypeEnum.ANXIOUS.name -> mWeekImage.setImageResource(R.drawable.ic_week_mood_anxious)
                        MoodTypeEnum.ANGRY.name -> mWeekImage.setImageResource(R.drawable.ic_week_mood_angry)
                    }
                }
                // The entity is read back from the view's tag. Every tap logs "today" or "fill
                // in", but only slots without a mood open the picker, whose submit reloads the
                // strip.
                rootView.onClick {
                    val todayRecordMood = it.tag as MoodRecordEntity
                    val isToday = DateUtil.isSameDay(todayRecordMood.recordDate, TimerTaskUtil.instance().nowTime)
                    val category = if (isToday) "今天" else "补填"
                    BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_ADD_MOOD).putExtra("category", category))
                    if (TextUtils.isEmpty(todayRecordMood.moodType)) {
                        //选择心情
                        val moodDialog = ChoseMoodDialog(DateUtil.timestampToDate(todayRecordMood.recordDate, "yyyy-MM-dd"))
                        moodDialog
                            .setSubmitAction {
                                //刷新心情
                                requestWeekMood()
                            }
                            .showDialog(supportFragmentManager)
                    }
                }
                rootView
            }
            val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The fifth slot wraps to a new line, so at most four slots sit in the first row and
            // the rest go in the second.
            if (index == 4) {
                layoutParams.isWrapBefore = true
            }
            mThisWeekMoods.addView(itemView, index, layoutParams)
        }
    }

    /**
     * 请求一周心情
     */
    fun requestWeekMood() {
        // Tied to the activity lifecycle. The callback rebuilds the whole strip from the returned
        // list.
        AppRepository.getWeekMoodRecords(this)
            .attachToLifecycle()
            .callback {
                initWeekMoodLayout(it.userMoodsList)
            }
            .get()
    }

    /**
     * 提交今日心情
     */
    private fun submitTodayMood(todayMood: MoodTypeEnum) {
        // Always records against today's date. The loading dialog is dismissed whatever the
        // result. Only on success does the strip reload, the prompt hide, the rating dialog show
        // and the widget's week-mood data update.
        AppRepository.submitMoodRecord(this, todayMood.name, TimeUtil.formatNow("yyyy-MM-dd"))
            .attachToLifecycle()
            .callback {
                dismissLoadingDialog()
                if (it.success()) {
                    //刷新
                    requestWeekMood()
                    mTodayMoodLay.visibility = View.GONE
                    //去评价
                    GoEvaluateDialog.showGoEvaluateDialog(supportFragmentManager, "GoEvaluateDialog_WRITE_MOOD")
                    WeekMoodDataWork.get().updateData(this)
                }
            }
            .post()
        // Logged right after the request is posted, without waiting for the result.
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_CHOOSE_TODAY_MOOD).putExtra("mood", todayMood.mood))
    }

    /**
     * Header fields come from currentConstellation. The fortune block is bound only when
     * fortuneInfo is already loaded.
     */
    override fun bindDataForView() {
        requestWeekMood()

        mConstellationName.text = currentConstellation.constellationName
        mConstellationImage.setImageResource(currentConstellation.resId)
        fromText.text = TimeUtil.formatNow("yyyy/MM/dd")
        fortuneInfo?.let { bindFortuneData(it) }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_constellation_letter
    }

    /**
     * super.finish runs first, then logging and the exit effect.
     */
    override fun finish() {
        super.finish()

        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_CLOSE))
        if (!isShareClose) {
            // The value is used as alpha on black (HSV with value 0), so the background darkens
            // from transparent to opaque black over 300 ms while the window slides out to the
            // bottom.
            val buffer = ValueAnimator.ofInt(0, 255)
            buffer.duration = 300
            buffer.interpolator = AccelerateInterpolator()
            buffer.addUpdateListener { animation: ValueAnimator ->
                mMainLay.setBackgroundColor(Color.HSVToColor(animation.animatedValue as Int, floatArrayOf(0f, 0f, 0f)))
            }
            buffer.start()
            overridePendingTransition(0, R.anim.out_to_bottom)
        } else {
            // Closing for share uses no exit animation, so the share screen replaces this one
            // directly.
            overridePendingTransition(0, 0)
        }
    }

    override fun needRequestData(): Boolean {
        return false
    }

    /**
     * 获取运势数据
     */
    fun getData() {
        // Fetches today's fortune for currentConstellation, both on start and after a
        // constellation switch. A failure shows the error message and closes the activity.
        ConstellationRepository.getFortune(this, currentConstellation.name, TimeUtil.formatNow("yyyy-MM-dd"))
            .attachToLifecycle()
            .callback {
                if (it.success()) {
                    fortuneInfo = it
                    loadFinish()
                } else {
                    shortToast(it.errorMsg)
                    finish()
                }
            }
            .get()
    }

    /**
     * mMainLay and mClose both reset isShareClose to false before closing. Share sets it to true
     * after starting FortuneShareActivity.
     */
    override fun initListener() {
        // 透明背景的Lay
        mMainLay.onClick {
            isShareClose = false
            finish()
        }
        // 底部下滑关闭图标
        mClose.onClick {
            isShareClose = false
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_LETTER_DIALOG_CLOSE))
            finish()
        }
        // 分享
        mShare.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SHARE))
            startActivity<FortuneShareActivity>(
                "star" to currentConstellation,
                "info" to fortuneInfo
            )
            isShareClose = true
            finish()
        }
        // Taps chain along: the info area clicks the image, and the image logs a switch and then
        // clicks mTodayMoodLay, whose own handler opens the constellation picker.
        mConstellationInfoLay.onClick {
            mConstellationImage.performClick()
        }
        mConstellationImage.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SWITCH))
            mTodayMoodLay.performClick()
        }
        mTodayMoodLay.onClick {
            //切换星座
            ChoseConstellationDialog().afterChose {
                currentConstellation = it
                getData()
            }.showDialog(supportFragmentManager)
        }
        mGeneral.onClick {
            submitTodayMood(MoodTypeEnum.GENERAL)
        }
        mHappy.onClick {
            submitTodayMood(MoodTypeEnum.HAPPY)
        }
        mTired.onClick {
            submitTodayMood(MoodTypeEnum.TIRED)
        }
        mAnxious.onClick {
            submitTodayMood(MoodTypeEnum.ANXIOUS)
        }
        mAngry.onClick {
            submitTodayMood(MoodTypeEnum.ANGRY)
        }
    }

    /**
     * Loading starts before the entrance animation. Both views share one spring whose final
     * position is 1 px, with damping 0.5 for a visible bounce and stiffness 50. Each view starts
     * 1000 px above that final position.
     */
    override fun initViews() {
        getData()
        val spring = SpringForce(1f)
        spring.dampingRatio = 0.5f
        spring.stiffness = 50f
        val springAnimation1 = SpringAnimation(mContentLay, DynamicAnimation.TRANSLATION_Y)
            .setStartValue(-1000f)
            .setSpring(spring)
        springAnimation1.start()
        val springAnimation2 = SpringAnimation(mClose, DynamicAnimation.TRANSLATION_Y)
            .setStartValue(-1000f)
            .setSpring(spring)
        // 关闭图标接近落定位置时开始播放动画并显示分享按钮
        springAnimation2.addUpdateListener { _, value, _ ->
            if (abs(value) <= 15) {
                (mClose.background as AnimationDrawable).start()
                mShare.visibility = View.VISIBLE
            }
        }
        springAnimation2.start()
    }

    /**
     * Unless the close came from share, the next step of the "main_dialog_flow" flow runs once
     * this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!isShareClose) {
            Flow.get("main_dialog_flow")?.executeNext()
        }
    }

    override fun getToolbarStyle(): Int {
        return 0
    }

    /**
     * Logs that the card was shown, then hides the navigation bar and sets the window to
     * fullscreen before the layout is built.
     */
    override fun preInitLayout() {
        super.preInitLayout()
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SHOWN))
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * Removes the enter transition so the spring animation in initViews is the only entrance
     * effect.
     */
    override fun pretreatment() {
        super.pretreatment()
        overridePendingTransition(0, 0)
    }

    // 屏蔽返回键
    override fun onBackPressed() {

    }
}
