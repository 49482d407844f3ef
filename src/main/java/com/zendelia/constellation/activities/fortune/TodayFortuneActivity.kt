/*
 * Shows today's horoscope for the user's constellation as a full-screen letter, and shows a strip
 * of this week's moods where past days can be filled in. When the screen opens, initViews starts
 * the envelope fly-in and background dim, requests the fortune and sets the title. When the
 * envelope is opened, mOpenAnimation's listeners first pin the card under the envelope and then
 * drawoutEnvelope slides it up. fortuneInfo and currentConstellation are shared state: the
 * constellation dialog replaces currentConstellation and refetches, and share passes both to
 * FortuneShareActivity. Each mood submit or dialog submit calls requestWeekMood, which rebuilds
 * the whole strip.
 */
package com.zendelia.constellation.activities.fortune

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.TimeUtil
import com.zendelia.common.utils.DateUtil
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.R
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
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_today_fortune.*
import org.jetbrains.anko.startActivity

//运势显示
class TodayFortuneActivity : MyBaseActivity() {
    /**
     * Stays null until a getData request succeeds. bindDataForView skips the fortune fields while
     * it is null, and share can still pass a null value under "info".
     */
    private var fortuneInfo: FortuneEntity? = null
    /**
     * Set when the activity is constructed, from the session. Later it is replaced only by the
     * constellation picker in initListener.
     */
    private var currentConstellation = getCurrentConstellation()

    /**
     * ARIES is used when the session or its constellation is null. It is also passed as the second
     * argument to valueByName.
     */
    private fun getCurrentConstellation() =
        ConstellationEnum.valueByName(
            AuthorityTool.getSession()?.userBasicInfo?.constellation ?: ConstellationEnum.ARIES.name,
            ConstellationEnum.ARIES
        )

    /**
     * The week mood strip is requested on every call, but the fortune fields are bound only once
     * fortuneInfo has been loaded.
     */
    override fun bindDataForView() {
        requestWeekMood()
        findViewById<AppCompatTextView>(R.id.mConstellationName).text =
            currentConstellation.constellationName
        findViewById<ImageView>(R.id.mConstellationImage).setImageResource(currentConstellation.resId)
        findViewById<AppCompatTextView>(R.id.fromText).text =
            "FROM：星语小仙\n" + TimeUtil.formatNow("yyyy/MM/dd")
        fortuneInfo?.run {
            bindFortuneData(this)
        }
    }

    /**
     * Love, career and wealth scores each drive both a progress bar and its number text. The
     * composite score has a number only, with no progress bar.
     */
    private fun bindFortuneData(fortuneInfo: FortuneEntity) {
        mTopFit.text = "宜：" + fortuneInfo.thingToDo
        mTopFear.text = "忌：" + fortuneInfo.thingNotToDo


        mAllText.text = fortuneInfo.compositeScore.toString()
        mAllTag.text = fortuneInfo.compositeFortuneLabel
        mAllDes.text = fortuneInfo.compositeFortuneDetail

        mLoveProgress.progress = fortuneInfo.loveScore
        mLoveText.text = fortuneInfo.loveScore.toString()
        mLoveTag.text = fortuneInfo.loveFortuneLabel
        mLoveDes.text = fortuneInfo.loveFortuneDetail


        mCauseProgress.progress = fortuneInfo.careerScore
        mCauseText.text = fortuneInfo.careerScore.toString()
        mCauseTag.text = fortuneInfo.careerFortuneLabel
        mCauseDes.text = fortuneInfo.careerFortuneDetail


        mRichesProgress.progress = fortuneInfo.wealthScore
        mRichesText.text = fortuneInfo.wealthScore.toString()
        mRichesTag.text = fortuneInfo.wealthFortuneLabel
        mRichesDes.text = fortuneInfo.wealthFortuneDetail
    }

    /**
     * The fly-in animation starts before the fortune request, so the letter animates while the
     * data loads.
     */
    override fun initViews() {
        handEnvelope()
        getData()
        startShowText()

    }

    /**
     * Fetches the fortune for the current constellation and today's date. On success it stores the
     * result and hands off to loadFinish. On failure it shows the error and closes the screen. It
     * runs again each time a new constellation is picked.
     */
    fun getData() {
        ConstellationRepository.getFortune(
                this@TodayFortuneActivity,
                currentConstellation.name,
                TimeUtil.formatNow("yyyy-MM-dd")
        ).attachToLifecycle().callback(
                {
                    if (it.success()) {
                        fortuneInfo = it
                        loadFinish()
                    } else {
                        shortToast(it.errorMsg)
                        finish()
                    }
                }
        ).get()
    }

    /**
     * Every exit, including the one after share, logs the dialog-close event and suppresses the
     * exit transition.
     */
    override fun finish() {
        super.finish()
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_CLOSE))
        overridePendingTransition(0, 0)
    }


    /**
     * The show event and the fullscreen flag are both applied before the layout is set.
     */
    override fun preInitLayout() {
        super.preInitLayout()
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SHOWN))
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Suppresses the enter transition, matching the zero exit transition in finish.
     */
    override fun pretreatment() {
        super.pretreatment()
        overridePendingTransition(0, 0)
    }

    override fun initListener() {
        // 分享
        mShare.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SHARE))
            startActivity<FortuneShareActivity>("star" to currentConstellation, "info" to fortuneInfo)
            finish()
        }
        // Taps cascade: info area → image, which logs the switch event → mTodayMoodLay. So all
        // three open the constellation picker, but a direct tap on mTodayMoodLay logs nothing.
        mConstellationInfoLay.onClick {
            mConstellationImage.performClick()
        }
        mConstellationImage.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SWITCH))
            mTodayMoodLay.performClick()
        }
        mTodayMoodLay.onClick {
            // After a constellation is picked, the fortune is fetched again for it. The title text
            // set by startShowText is not rebuilt here.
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
        mClose.onClick {
            onBackPressed()
        }
        mEnvelopeClose.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_LETTER_DIALOG_CLOSE))
            onBackPressed()
        }
        mEnvelopeOpen.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_LETTER_DIALOG_OPEN))
            // The title is hidden so it does not overlap the opening animation.
            mTitleText.visibility = View.INVISIBLE
            mOpenAnimation.playAnimation()
        }
        mOpenAnimation.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Once the envelope has opened, the bottom bar appears. The content, bottom bar and
            // hand are raised in that order, so the hand ends up on top. Then the card is drawn
            // out.
            override fun onAnimationEnd(animation: Animator?) {
                mBottomLay.visibility = View.VISIBLE
                mContentScroll.bringToFront()
                mBottomLay.bringToFront()
                mHand.bringToFront()
                drawoutEnvelope()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // At the start of opening, the card's top margin is set to the envelope's
                // on-screen y. This lets the card start where the envelope sits before
                // drawoutEnvelope moves it.
                var location = IntArray(2)
                mBottom_fortune.getLocationOnScreen(location)
                mContentLay.visibility = View.VISIBLE
                mTop.layoutParams = mTop.layoutParams.apply {
                    this as ConstraintLayout.LayoutParams
                    topMargin = location[1]
                }
            }

        })
    }

    //信封打开动画
    fun drawoutEnvelope() {
        // The same LayoutParams object is changed and reassigned on every frame, which forces a
        // new layout each time. The margin accelerates over 800 ms from the y set at animation
        // start down to 70dp.
        val layoutParams = mTop.layoutParams as ConstraintLayout.LayoutParams
        ValueAnimator.ofInt(layoutParams.topMargin, getDp(70)).also {
            it.duration = 800
            it.interpolator = AccelerateInterpolator()
        }.also {
            it.addUpdateListener { animator ->
                layoutParams.topMargin = animator.animatedValue as Int
                mTop.layoutParams = layoutParams
            }
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The envelope buttons are removed only after the card has fully slid up.
                override fun onAnimationEnd(animation: Animator?) {
                    mEnvelopeOpen.visibility = View.GONE
                    mEnvelopeClose.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            it.start()

        }
    }

    /**
     * Returns 0 as the toolbar style.
     */
    override fun getToolbarStyle(): Int {
        return 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_today_fortune
    }

    /**
     * Returns false, since this screen starts its own requests from initViews and bindDataForView.
     */
    override fun needRequestData(): Boolean {
        return false
    }

    //信封飞入动画
    fun handEnvelope() {
        // Logs the letter-shown event and makes the hand, its layout and the envelope visible
        // before they slide in.
        BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_LETTER_DIALOG_SHOWN))
        mHandLay.visibility = View.VISIBLE
        mHand.visibility = View.VISIBLE
        mBottom_fortune.visibility = View.VISIBLE
        // Only Y moves: from one full parent height below the view (1f) to its layout position
        // (0f). fillAfter keeps the end position, and the one animation instance is started on all
        // three views.
        TranslateAnimation(
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            0f,
            Animation.RELATIVE_TO_PARENT,
            1f,
            Animation.RELATIVE_TO_PARENT,
            0f
        ).apply {
            duration = 800
            fillAfter = true
            interpolator = AccelerateInterpolator()
        }.also {
            it.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                    // The envelope open and close buttons appear as the fly-in starts, not when it
                    // ends.
                    mEnvelopeOpen.visibility = View.VISIBLE
                    mEnvelopeClose.visibility = View.VISIBLE
                }

            })
            mHandLay.startAnimation(it)
            mHand.startAnimation(it)
            mBottom_fortune.startAnimation(it)
        }
        // The animated value is the alpha passed to HSVToColor with black (0,0,0). Going 0→204
        // dims the background from clear to 204/255, or 80% opaque, over the same 800 ms as the
        // fly-in.
        ValueAnimator.ofInt(0, 204).apply {
            duration = 800
            interpolator = AccelerateInterpolator()
        }.also {
            it.addUpdateListener { a ->
                mMainLay.setBackgroundColor(
                    Color.HSVToColor(a.animatedValue as Int, floatArrayOf(0f, 0f, 0f))
                )
            }
            it.start()
        }
    }

    fun startShowText() {
        // Builds a two-line title: "<name>の今日运势", a newline, then the date as MM/dd.
        val text = "${currentConstellation.constellationName}の今日运势\n" +
                DateUtil.formatTimestamp(TimerTaskUtil.instance().nowTime, "MM/dd")
        // The offset is the length of the first line including the newline, so it points at the
        // date. 5 is the length of an MM/dd date. For a 3-character name the offset is 3+5+1 = 9,
        // so the 14dp size covers characters 9 through 13.
        val subtitlePrice = SpannableStringUtil.getTextSizeSpannable(
            text, getDp(14), "${currentConstellation.constellationName}の今日运势\n".length, 5
        )
        mTitleText.text = subtitlePrice
    }
    //周情绪*******************************************************************************************************

    fun requestWeekMood() {
        // Called from bindDataForView, after a successful today-mood submit, and after a past-day
        // submit in ChoseMoodDialog. Each call rebuilds the strip from the server list.
        AppRepository.getWeekMoodRecords(this@TodayFortuneActivity).attachToLifecycle().callback(
                {
                    initWeekMoodLayout(it.userMoodsList)
                }).get()
    }

    //获取本周列表
    private fun initWeekMoodLayout(moodList: ArrayList<MoodRecordEntity>) {
        //今天还没提交情绪,显示情绪选择
        val today = TimeUtil.formatNow("yyyy-MM-dd")
        // Today's record is matched by comparing yyyy-MM-dd strings. If today already has a mood,
        // the today picker is hidden.
        val todayMood =
                moodList.firstOrNull { TimeUtil.formatMillis(it.recordDate, "yyyy-MM-dd") == today }
        if (todayMood != null) {
            mTodayMoodLay.visibility = View.GONE
        } else {
            mTodayMoodLay.visibility = View.VISIBLE
        }
        //填充当前实体
        val weekMoodList: ArrayList<MoodRecordEntity> = arrayListOf()
        //星期一
        val mondayCalendar = Calendar.getInstance().apply {
            // The week starts on Monday as returned by getChinaDateOfWeek.
            time = TimeUtil.getChinaDateOfWeek(Calendar.MONDAY)
        }
        //如果用户本周有注册,开始时间为注册时间
        val createTime = AuthorityTool.getSession()?.userBasicInfo?.createTime?.run {
            // Converts the registration time in millis to a Date. It stays null when the session
            // or createTime is null.
            Calendar.getInstance().apply {
                timeInMillis = this@run
            }.time
        }
        (if (createTime != null && mondayCalendar.time < createTime)
            createTime
        else mondayCalendar.time)
                .also {
                    // If the user registered later than this Monday, the strip starts at the
                    // registration time instead.
                    mondayCalendar.time = it
                }
        //当前系统是星期几
        val systemCalendar = Calendar.getInstance().apply {
            timeInMillis = TimerTaskUtil.instance().nowTime
        }
        // Calendar's DAY_OF_WEEK uses Sunday=1 through Saturday=7. Adding 5 and taking mod 7 gives
        // a Monday-based index: Monday 2→0, Saturday 7→5, Sunday 1→6.
        val systemDay = (systemCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        //支持几天
        val fillDay = systemDay - (mondayCalendar.get(Calendar.DAY_OF_WEEK) + 5) % 7
        if (fillDay >= 0) {
            //从开始日期起逐日填充到今天
            for (index in 0..fillDay) {
                MoodRecordEntity()
                        .also { weekMoodEntity ->
                            weekMoodEntity.recordDate = Calendar.getInstance().apply {
                                // Each entry is the start date plus index days, keeping the
                                // start's time of day. This is why matching uses isSameDay rather
                                // than equal millis.
                                time = mondayCalendar.time
                                add(Calendar.DAY_OF_MONTH, index)
                            }.timeInMillis
                            moodList.firstOrNull {
                                DateUtil.isSameDay(it.recordDate, weekMoodEntity.recordDate)
                            }
                                    .also {
                                        // The entry takes the mood of a record on the same day, or
                                        // an empty string when there is none.
                                        weekMoodEntity.moodType = it?.moodType.orEmpty()
                                        weekMoodList.add(weekMoodEntity)
                                    }
                        }
            }

        }
        // Old items are cleared first, so repeated calls do not stack duplicates.
        mThisWeekMoods.removeAllViews()
        for (index in weekMoodList.indices) {
            val weekMoodEntity = weekMoodList[index]
            val mView = View.inflate(this, R.layout.item_mood_this_week, null)
            mView.tag = weekMoodEntity
            val mImageView = mView.findViewById<ImageView>(R.id.mImageView)
            val mTextView = mView.findViewById<AppCompatTextView>(R.id.mTextView)
            mTextView.setTextSize(COMPLEX_UNIT_DIP, 11f)
            mTextView.text = DateUtil.formatTimestamp(weekMoodEntity.recordDate, "MM.dd")
            (mTextView.layoutParams as ConstraintLayout.LayoutParams).topMargin = getDp(0)

            // An empty entry for today gets the "today" icon with its background cleared. Empty
            // past days get the empty-mood icon.
            if (TextUtils.isEmpty(weekMoodEntity.moodType)) {
                if (DateUtil.formatTimestamp(
                                weekMoodEntity.recordDate,
                                DateUtil.datePattern
                        ) == DateUtil.formatNow(DateUtil.datePattern)) {
                    mImageView.background = null
                    mImageView.setImageResource(R.mipmap.ic_mood_today)
                } else {
                    mImageView.setImageResource(R.mipmap.ic_mood_null)
                }
            } else {
                // moodType is matched against enum names. An unknown name leaves the inflated
                // image unchanged.
                when (weekMoodEntity.moodType) {
                    MoodTypeEnum.HAPPY.name -> {
                        mImageView.setImageResource(R.mipmap.ic_mood_happy)
                    }
                    MoodTypeEnum.GENERAL.name -> {
                        mImageView.setImageResource(R.mipmap.ic_mood_general)
                    }
                    MoodTypeEnum.UNHAPPY.name -> {
                        mImageView.setImageResource(R.mipmap.ic_mood_unhappy)
                    }
                    MoodTypeEnum.TIRED.name -> {
                        mImageView.setImageResource(R.mipmap.ic_mood_tired)
                    }
                    MoodTypeEnum.ANXIOUS.name -> {
                        mImageView.setImageResource(R.mipmap.ic_mood_anxious)
                    }
                    MoodTypeEnum.ANGRY.name -> {
                        mImageView.setImageResource(R.mipmap.ic_mood_angry)
                    }
                    else -> {
                    }
                }
            }

            mView.onClick {
                // The record comes from the view's tag, so each listener reads its own day's
                // entry.
                val record = it.tag as MoodRecordEntity
                var analyseName = "补填"
                // The click event is tagged "今天" for today and "补填" for any other day.
                if (DateUtil.isSameDay(record.recordDate, TimerTaskUtil.instance().nowTime)) {
                    analyseName = "今天"
                }

                BuryTaskTool.add(
                        YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_ADD_MOOD)
                                .putExtra("category", analyseName)
                )

                // The mood dialog opens only for days with no mood yet. Tapping a filled day only
                // logs the event.
                if (TextUtils.isEmpty(record.moodType)) {
                    ChoseMoodDialog(
                            DateUtil.formatTimestamp(
                                    record.recordDate,
                                    "yyyy-MM-dd"
                            )
                    )
                            .setSubmitAction {
                                requestWeekMood()
                            }.showDialog(supportFragmentManager)
                }
            }
            val layoutParams =
                    com.google.android.flexbox.FlexboxLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            // The fifth item (index 4) starts a new line. With at most 7 days, this gives up to
            // four items in the first row and three in the second.
            if (index == 4) {
                layoutParams.isWrapBefore = true
            }
            mThisWeekMoods.addView(mView, index, layoutParams)
        }
    }

    //周情绪*******************************************************************************************************

    private fun submitTodayMood(todayMood: MoodTypeEnum) {
        // The loading dialog is dismissed on any response. Only on success is the strip reloaded
        // and the picker hidden; on failure the picker stays visible for a retry.
        showLoadingDialog()
        AppRepository.submitMoodRecord(
            this,
            todayMood.name,
            TimeUtil.formatNow("yyyy-MM-dd")
        ).attachToLifecycle().callback(
            { person ->
                dismissLoadingDialog()
                if (person.success()) {
                    requestWeekMood()
                    mTodayMoodLay.visibility = View.GONE
                }
            }).post()
        // The choose-mood event is logged as soon as the request is sent, whatever its result.
        BuryTaskTool.add(
            YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_CHOOSE_TODAY_MOOD)
                .putExtra("mood", todayMood.mood)
        )

    }
}
