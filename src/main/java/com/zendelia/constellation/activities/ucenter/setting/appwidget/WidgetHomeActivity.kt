/*
 * Shows live previews of four home-screen widget types (fortune score, fortune dos and don'ts,
 * quote, weekly mood) and links each one to AppWidgetCustomActivity for editing. initViews sets
 * the fixed layout and placeholder images once. onResume rereads each widget's cached settings
 * from CacheTool on every resume, so edits saved in the customization screen appear when the user
 * comes back. The white-list button checks battery-optimization exemption first on API 23+. If the
 * app is not exempt, it asks for exemption under request code 1, and onActivityResult goes on to
 * toWhiteList only once exemption is actually granted.
 */
package com.zendelia.constellation.activities.ucenter.setting.appwidget

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.WhiteListUtil
import com.zendelia.common.utils.commonutils.ApkInstallUtil
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.deviceuuid.DeviceUUID
import com.zendelia.constellation.R
import com.zendelia.constellation.appwidget.copywrite.WidgetContentData
import com.zendelia.constellation.appwidget.today.WidgetConstellationBigData
import com.zendelia.constellation.appwidget.todaymini.WidgetConstellationSmallData
import com.zendelia.constellation.appwidget.weekmood.WidgetWeekMoodData
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.utils.ChannelHelper
import com.zendelia.constellation.web.WebContainerActivity
import com.zendelia.constellation.work.CheckWhiteListTask
import kotlinx.android.synthetic.main.activity_widget_home.*
import org.jetbrains.anko.internals.AnkoInternals
import java.io.File

class WidgetHomeActivity : MyBaseActivity() {

    override fun getLayoutResId() = R.layout.activity_widget_home

    override fun getToolbarStyle() = 2

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.WIDGET_HOME)
    }

    override fun initViews() {
        toolbar.setTitle("小组件")
        // The help icon opens a guide page in WebContainerActivity. Its query is built from the
        // app version, token, spread channel, channel name, newUser flag and device UUID. With no
        // session, channelCode becomes an empty string, but newUser is interpolated as the literal
        // text "null".
        toolbar.setRightIcon(R.drawable.widget_help) {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_HOME_COURSE))
            val course = "https://www.test.example/setGuida/?version=${ApkInstallUtil.getVersionName(this)}" +
                "&token=${AuthorityTool.token}" +
                "&channelCode=${AuthorityTool.session?.userBasicInfo?.spreadChannel ?: ""}" +
                "&appName=${ChannelHelper.getChannel(context)}" +
                "&appType=constellation&newUser=${AuthorityTool.session?.newUser}&deviceNo=${DeviceUUID.getUUID()}"
            WebContainerActivity.openLink(this, course, PageCode.WIDGET_COURSE.code, "如何设置小组件", false)
        }
        val mainLayoutP = mMainLay.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the main content below the status bar and the title bar, leaving an extra 10dp
        // gap.
        mainLayoutP.topMargin = ScreenUtil.getStatusBarHeight(this) + ResourceUtil.getDimen(R.dimen.title_bar_height) + getDp(10)
        // Placeholder background only; initFortuneWidget replaces it on every onResume.
        mFortuneBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#99FFFFFF"), getDp(20)))
        mOpenWhiteList.setBackground(ViewBgUtil.createSolidDrawable(Color.parseColor("#FF834D"), getDp(15)))
        mToday.setImageResource(R.drawable.widget_today)
        // All six week slots are shown with fixed sample images. Their date text colors are
        // applied later in initWeekMood.
        mWeekLay1.visibility = View.VISIBLE
        mImageWeek1.setImageResource(R.drawable.widget_today_large)
        mWeekLay2.visibility = View.VISIBLE
        mImageWeek2.setImageResource(R.drawable.widget_tomorrow_large)
        mWeekLay3.visibility = View.VISIBLE
        mImageWeek3.setImageResource(R.drawable.widget_mood_week3)
        mWeekLay4.visibility = View.VISIBLE
        mImageWeek4.setImageResource(R.drawable.widget_mood_week4)
        mWeekLay5.visibility = View.VISIBLE
        mImageWeek5.setImageResource(R.drawable.widget_mood_week5)
        mWeekLay6.visibility = View.VISIBLE
        mImageWeek6.setImageResource(R.drawable.widget_today)
    }

    override fun initListener() {
        mOpenWhiteList.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_HOME_GO_OPEN_WHITE_LIST))
            // isIgnoringBatteryOptimizations needs API 23, so older devices go straight to the
            // white-list settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isIgnoringBatteryOptimizations()) {
                    requestIgnoreBatteryOptimizations()
                } else {
                    toWhiteList()
                }
            } else {
                toWhiteList()
            }
        }
        // Each card logs a click with its category label, then opens AppWidgetCustomActivity. It
        // passes a "widgetType" extra, whose values here are constellation_big,
        // constellation_small, copy_write and week_mood.
        mFortuneLargeLay.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_HOME_CLICK_WIDGET).putExtra("category", "运势评分组件"))
            AnkoInternals.internalStartActivity(this, AppWidgetCustomActivity::class.java, arrayOf("widgetType" to "constellation_big"))
        }
        mFortuneMiniLay.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_HOME_CLICK_WIDGET).putExtra("category", "运势宜忌组件"))
            AnkoInternals.internalStartActivity(this, AppWidgetCustomActivity::class.java, arrayOf("widgetType" to "constellation_small"))
        }
        mCopyWriteLay.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_HOME_CLICK_WIDGET).putExtra("category", "鸡汤组件"))
            AnkoInternals.internalStartActivity(this, AppWidgetCustomActivity::class.java, arrayOf("widgetType" to "copy_write"))
        }
        mMoodLay.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_HOME_CLICK_WIDGET).putExtra("category", "本周心情组件"))
            AnkoInternals.internalStartActivity(this, AppWidgetCustomActivity::class.java, arrayOf("widgetType" to "week_mood"))
        }
    }

    /**
     * Returns false; everything on this screen is built from locally cached widget settings.
     */
    override fun needRequestData(): Boolean {
        return false
    }

    /**
     * Only request code 1 is handled, matching requestIgnoreBatteryOptimizations. resultCode is
     * ignored and the exemption state is queried again instead, so declining the dialog leads
     * nowhere.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // returning from the battery optimization request
            1 -> {
                if (isIgnoringBatteryOptimizations()) {
                    toWhiteList()
                }
            }
        }
    }

    /**
     * Runs on every resume so the previews pick up settings changed in AppWidgetCustomActivity
     * without restarting this screen.
     */
    override fun onResume() {
        super.onResume()
        initFortuneWidget()
        initFortuneMiniWidget()
        initCopyWrite()
        initWeekMood()
    }

    /**
     * Reads the "widget_constellation_big" cache entry and uses a default
     * WidgetConstellationBigData when nothing is cached. A user image is used only when
     * backgroundStyle is 1, the path is non-empty and the file exists. Otherwise this widget
     * always falls back to a solid color, unlike the other three, which can fall back to a
     * drawable resource.
     */
    private fun initFortuneWidget() {
        val large = CacheTool.getGsonObject("widget_constellation_big", WidgetConstellationBigData::class.java)
            ?: WidgetConstellationBigData()
        // Color.parseColor throws IllegalArgumentException if the cached textColor does not form a
        // valid #RRGGBB or #AARRGGBB string.
        val fontColor = Color.parseColor("#" + large.textColor)
        if (large.backgroundStyle == 1 && !TextUtils.isEmpty(large.backgroundImagePath) && File(large.backgroundImagePath).exists()) {
            // The user image gets a 10dp corner radius and the widget's backgroundTrans value.
            mFortuneBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(BitmapFactory.decodeFile(large.backgroundImagePath), getDp(10), large.backgroundTrans))
        } else {
            // backgroundTrans is prefixed as the alpha part. For example, if it renders as "80"
            // and backgroundColor is empty, the string is "#80FFFFFF", which is white at about
            // half opacity.
            mFortuneBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${large.backgroundTrans}${if (TextUtils.isEmpty(large.backgroundColor)) "FFFFFF" else large.backgroundColor}"), getDp(20)))
        }
        mFortuneDay.setTextColor(fontColor)
        // Given a six-digit textColor, the "99" prefix makes the month text a dimmer version of
        // the main font color.
        mFortuneMonth.setTextColor(Color.parseColor("#99" + large.textColor))
        mFortuneWeek.setTextColor(fontColor)
        mFortuneStar.setTextColor(fontColor)
        mLoveTitle.setTextColor(fontColor)
        mLoveText.setTextColor(fontColor)
        mCauseTitle.setTextColor(fontColor)
        mCauseText.setTextColor(fontColor)
        mRichesTitle.setTextColor(fontColor)
        mRichesText.setTextColor(fontColor)
        mFortuneScore.setTextColor(fontColor)
    }

    private fun initFortuneMiniWidget() {
        // Same cache-then-default pattern as initFortuneWidget, using the
        // "widget_constellation_small" key.
        val small = CacheTool.getGsonObject("widget_constellation_small", WidgetConstellationSmallData::class.java)
            ?: WidgetConstellationSmallData()
        val fontColor = Color.parseColor("#" + small.textColor)
        // Three-way choice: an existing custom image, then a non-empty custom color, then the
        // bundled default background.
        if (small.backgroundStyle == 1 && !TextUtils.isEmpty(small.backgroundImagePath) && File(small.backgroundImagePath).exists()) {
            mFortuneMiniBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(BitmapFactory.decodeFile(small.backgroundImagePath), getDp(10), small.backgroundTrans))
        } else if (!TextUtils.isEmpty(small.backgroundColor)) {
            mFortuneMiniBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${small.backgroundTrans}${small.backgroundColor}"), getDp(20)))
        } else {
            val defaultDrawable = BitmapFactory.decodeResource(resources, R.drawable.appwidget_fortune_mini_bg)
            // The default resource bitmap uses a 0 corner radius but still applies the user's
            // backgroundTrans.
            mFortuneMiniBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(defaultDrawable, getDp(0), small.backgroundTrans))
        }
        mStarName.setTextColor(fontColor)
        mFit.setTextColor(fontColor)
        // A "66" alpha prefix dims the secondary texts further than the 99 used on the month text
        // in initFortuneWidget.
        mFitText.setTextColor(Color.parseColor("#66" + small.textColor))
        mFearText.setTextColor(Color.parseColor("#66" + small.textColor))
        mFear.setTextColor(Color.parseColor("#66" + small.textColor))
    }

    private fun initCopyWrite() {
        // Uses the "widget_content" cache key, with the same background fallback order as
        // initFortuneMiniWidget.
        val copywrite = CacheTool.getGsonObject("widget_content", WidgetContentData::class.java)
            ?: WidgetContentData()
        val fontColor = Color.parseColor("#" + copywrite.textColor)
        if (copywrite.backgroundStyle == 1 && !TextUtils.isEmpty(copywrite.backgroundImagePath) && File(copywrite.backgroundImagePath).exists()) {
            mCopywriteBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(BitmapFactory.decodeFile(copywrite.backgroundImagePath), getDp(10), copywrite.backgroundTrans))
        } else if (!TextUtils.isEmpty(copywrite.backgroundColor)) {
            mCopywriteBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${copywrite.backgroundTrans}${copywrite.backgroundColor}"), getDp(20)))
        } else {
            val defaultDrawable = BitmapFactory.decodeResource(resources, R.drawable.appwidget_copy_bg)
            mCopywriteBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(defaultDrawable, getDp(0), copywrite.backgroundTrans))
        }
        mCopywriteTime.setTextColor(fontColor)
        mCopywriteContent.setTextColor(fontColor)
    }

    private fun initWeekMood() {
        // Uses the "widget_week_mood" cache key. The fallback image is appwidget_mood_bg.
        val mood = CacheTool.getGsonObject("widget_week_mood", WidgetWeekMoodData::class.java)
            ?: WidgetWeekMoodData()
        val fontColor = Color.parseColor("#" + mood.textColor)
        if (mood.backgroundStyle == 1 && !TextUtils.isEmpty(mood.backgroundImagePath) && File(mood.backgroundImagePath).exists()) {
            mMoodBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(BitmapFactory.decodeFile(mood.backgroundImagePath), getDp(10), mood.backgroundTrans))
        } else if (!TextUtils.isEmpty(mood.backgroundColor)) {
            mMoodBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${mood.backgroundTrans}${mood.backgroundColor}"), getDp(20)))
        } else {
            val defaultDrawable = BitmapFactory.decodeResource(resources, R.drawable.appwidget_mood_bg)
            mMoodBg.setImageBitmap(BitmapBlurUtil.createRoundAlphaBitmap(defaultDrawable, getDp(0), mood.backgroundTrans))
        }
        // Only text colors depend on the cache. The week images themselves stay as set in
        // initViews.
        text1.setTextColor(fontColor)
        text2.setTextColor(fontColor)
        mImageWeek1Date.setTextColor(fontColor)
        mImageWeek2Date.setTextColor(fontColor)
        mImageWeek3Date.setTextColor(fontColor)
        mImageWeek4Date.setTextColor(fontColor)
        mImageWeek5Date.setTextColor(fontColor)
        mImageWeek6Date.setTextColor(fontColor)
    }

    /**
     * Reports whether the system already exempts this package from battery optimizations. It calls
     * an API 23 method, so callers must guard on SDK_INT.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestIgnoreBatteryOptimizations() {
        try {
            // Opens the system dialog that asks to exempt this specific package. Its result comes
            // back to onActivityResult under request code 1.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            WhiteListUtil.openWhiteListSetting(this)
        }
    }

    /**
     * Notifies CheckWhiteListTask of the button click before opening the white-list settings. It
     * is reached directly below API 23, when already exempt, or after exemption is granted.
     */
    private fun toWhiteList() {
        CheckWhiteListTask.clickOpenWhiteListButton()
        WhiteListUtil.openWhiteListSetting(this)
    }

}
