/*
 * Lets the user restyle one kind of home-screen widget and preview the result before saving it.
 * initViews reads the widget kind from the launching intent, inflates the matching preview, loads
 * that kind's saved settings from CacheTool (or defaults), builds the three pickers and draws the
 * first preview. Each handler in initListener changes the shared widgetData and then calls
 * updateWidget to redraw. A background image and a background color cannot both be selected:
 * picking one clears the other's selection. Settings are written back to the cache, and the real
 * widget refreshed, only in onBackPressed.
 */
package com.zendelia.constellation.activities.ucenter.setting.appwidget

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.loadRoundCorners
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.ImageSelectTool
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.appwidget.base.AppWidgetBaseData
import com.zendelia.constellation.appwidget.copywrite.CopyWriteDataWork
import com.zendelia.constellation.appwidget.copywrite.WidgetContentData
import com.zendelia.constellation.appwidget.today.TodayFortuneDataWork
import com.zendelia.constellation.appwidget.today.WidgetConstellationBigData
import com.zendelia.constellation.appwidget.todaymini.TodayFortuneMiniDataWork
import com.zendelia.constellation.appwidget.todaymini.WidgetConstellationSmallData
import com.zendelia.constellation.appwidget.weekmood.WeekMoodDataWork
import com.zendelia.constellation.appwidget.weekmood.WidgetWeekMoodData
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.FilePath
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.appwidget.AppWidgetRepository
import com.zendelia.constellation.view.recyclerview.ListSpaceDecoration
import kotlinx.android.synthetic.main.activity_widget_custom.*
import kotlinx.android.synthetic.main.layout_widget_copywrite.*
import kotlinx.android.synthetic.main.layout_widget_mood.*
import kotlinx.android.synthetic.main.layout_widget_today_fortune.*
import kotlinx.android.synthetic.main.layout_widget_today_fortune_mini.*
import java.io.File

/**
 * 小组件自定义
 */
class AppWidgetCustomActivity : MyBaseActivity() {

    /**
     * Each adapter is created in the matching init method. The handlers in initListener attach
     * through these nullable references, so they take effect only if initViews has already run.
     */
    private var backgroundColorListAdapter: BaseAdapter<String>? = null
    private var backgroundStyleListAdapter: BaseAdapter<String>? = null
    private var fontColorListAdapter: BaseAdapter<String>? = null

    private var imageSelectTool: ImageSelectTool? = null

    /**
     * The settings being edited. Its concrete class depends on widgetType, and it stays null when
     * the type matches no branch in initViews, in which case updateWidget draws nothing.
     */
    var widgetData: AppWidgetBaseData? = null

    /**
     * Shared by the background-color and font-color pickers, so a list position indexes straight
     * into this list. Values are stored in widgetData without the '#'.
     */
    private val colorList = arrayListOf(
        "#FFFFFF", "#000000",
        "#A09CFA", "#FEC377", "#FD6969", "#468AF5", "#30C895", "#986AAB",
        "#E28537", "#79D8F8", "#CFB6D3", "#F9B5C4", "#FEC3B1", "#E8B7B3",
        "#DA6A82", "#B1D097", "#4EB3BF", "#6898E2", "#418078", "#FFCC3B"
    )

    /**
     * Index 0 is always an empty placeholder for the "pick from album" cell. Server image names
     * are appended after it.
     */
    private val backgroundStyleListData = ArrayList<String>()
    /**
     * -1 means nothing is selected in that picker. Each value is an adapter position.
     */
    private var backgroundStyleListSelectPos = -1
    private var backgroundColorListSelectPos = -1
    private var fontColorListSelectPos = -1

    /**
     * Overwritten in initViews from the intent extra.
     */
    private var widgetType = CONSTELLATION_BIG

    /**
     * The accepted values of the "widgetType" intent extra. Each one selects a preview layout, a
     * cache key and a widget updater.
     */
    companion object {
        const val CONSTELLATION_BIG = "constellation_big"
        const val CONSTELLATION_SMALL = "constellation_small"
        const val COPY_WRITE = "copy_write"
        const val WEEK_MOOD = "week_mood"
    }

    override fun getLayoutResId() = R.layout.activity_widget_custom

    override fun bindBuryArgs(): PageRecord? {
        return YocBuryArgs(PageCode.WIDGET_SETTING)
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun needRequestData(): Boolean {
        return false
    }

    /**
     * Builds the preview for the requested kind and loads its saved settings, then sets up the
     * pickers.
     */
    override fun initViews() {
        toolbar.setTitleText("小组件")
        // A missing extra turns into the string "null" here. That matches no branch below, so no
        // preview is added.
        widgetType = intent.getStringExtra("widgetType").toString()

        mShowLay.removeAllViews()
        when(widgetType) {
            WEEK_MOOD -> {
                mShowLay.addView(LayoutInflater.from(this).inflate(R.layout.layout_widget_mood, null))

                // The mood preview shows fixed sample icons and reveals all six weekday slots, so
                // the preview looks filled in.
                mToday.setImageResource(R.drawable.ic_weather_today)

                mWeekLay1.visibility = View.VISIBLE
                mImageWeek1.setImageResource(R.drawable.ic_weather1)

                mWeekLay2.visibility = View.VISIBLE
                mImageWeek2.setImageResource(R.drawable.ic_weather_cloudy)

                mWeekLay3.visibility = View.VISIBLE
                mImageWeek3.setImageResource(R.drawable.ic_weather_sun)

                mWeekLay4.visibility = View.VISIBLE
                mImageWeek4.setImageResource(R.drawable.ic_weather4)

                mWeekLay5.visibility = View.VISIBLE
                mImageWeek5.setImageResource(R.drawable.ic_weather_rain)

                mWeekLay6.visibility = View.VISIBLE
                mImageWeek6.setImageResource(R.drawable.ic_weather_today)

                // Each kind reads its own cache key. These keys must match the ones written in
                // onBackPressed, or saved edits will not be found.
                widgetData = CacheTool.getGsonObject(
                    "widget_week_mood",
                    WidgetWeekMoodData::class.java
                ) ?: WidgetWeekMoodData()
            }

            CONSTELLATION_BIG -> {
                mShowLay.addView(LayoutInflater.from(this).inflate(R.layout.layout_widget_today_fortune, null))
                // The large preview gets an initial white panel with a 0x99 alpha. updateWidget
                // replaces it right away.
                mFortuneBg.setImageDrawable(
                    ViewBgUtil.createSolidDrawable(Color.parseColor("#99FFFFFF"), 20.dp))

                widgetData = CacheTool.getGsonObject("widget_constellation_big",
                    WidgetConstellationBigData::class.java) ?: WidgetConstellationBigData()
            }

            CONSTELLATION_SMALL -> {
                mShowLay.addView(LayoutInflater.from(this).inflate(R.layout.layout_widget_today_fortune_mini, null))

                widgetData = CacheTool.getGsonObject("widget_constellation_small",
                    WidgetConstellationSmallData::class.java) ?: WidgetConstellationSmallData()
            }

            COPY_WRITE -> {
                mShowLay.addView(LayoutInflater.from(this).inflate(R.layout.layout_widget_copywrite, null))

                widgetData = CacheTool.getGsonObject("widget_content", WidgetContentData::class.java)
                    ?: WidgetContentData()
            }
        }

        // These run after widgetData is set, because the two color pickers restore their selection
        // from it.
        initBackgroundStyleList()
        initBackgroundColorList()
        initFontColorList()

        updateWidget()
    }

    override fun initListener() {
        // Only one of the two background pickers is visible at a time, chosen by the radio button.
        backgroundGroup.setOnCheckedChangeListener { _, checkedId ->
            if(checkedId == backgroundStyle.id) {
                backgroundStyleList.visibility = View.VISIBLE
                backgroundColorList.visibility = View.GONE
            } else {
                backgroundStyleList.visibility = View.GONE
                backgroundColorList.visibility = View.VISIBLE
            }
        }

        // Position 0 is the album placeholder. Any other position is a server image, which is
        // downloaded before it is applied.
        backgroundStyleListAdapter?.setOnItemClickListener { _, _, position ->
            if(position == 0) {
                selectNativeImageBackground()
            } else {
                // Both the old and the new position are redrawn, so the check mark moves.
                val lastPos = backgroundStyleListSelectPos
                backgroundStyleListSelectPos = position
                backgroundStyleListAdapter?.notifyItemChanged(lastPos)
                backgroundStyleListAdapter?.notifyItemChanged(backgroundStyleListSelectPos)

                // Picking an image background clears any color selection.
                restBackgroundColorList()

                backgroundStyleListAdapter?.getItem(position)?.let {
                    // The image is downloaded to FilePath.downloadPath. It is applied only if the
                    // request succeeds and the file exists on disk. Otherwise widgetData keeps its
                    // previous background, and the preview is redrawn either way.
                    RestClient(this, HttpResponse::class.java)
                            .autoReconnection()
                            .url("http://static.widgets.example/" + it)
                            .downloadPath(FilePath.downloadPath)
                            .callback { response ->
                                val data = widgetData
                                val file = response.downloadFile
                                if(data != null && response.success() && file != null && file.exists()) {
                                    // Style 1 tells updateWidget to use backgroundImagePath rather
                                    // than backgroundColor.
                                    data.backgroundStyle = 1
                                    data.backgroundImagePath = file.path
                                }
                                updateWidget()
                            }
                            .download()

                    // The tap is logged as soon as the download starts, not when it finishes.
                    BuryTaskTool.add(
                        YocButtonItem(ButtonCode.WIDGET_SETTING_BACKGROUND_STYLE)
                            .putExtra("style", it)
                    )
                }
            }
        }

        // Picking a color switches to style 0 and stores the hex without '#', e.g. "#A09CFA"
        // becomes "A09CFA". The old image path is kept, but updateWidget ignores it while the
        // style is 0.
        backgroundColorListAdapter?.setOnItemClickListener { _, _, position ->
            val lastPos = backgroundColorListSelectPos
            backgroundColorListSelectPos = position
            backgroundColorListAdapter?.notifyItemChanged(lastPos)
            backgroundColorListAdapter?.notifyItemChanged(backgroundColorListSelectPos)

            restBackgroundStyleList()
            widgetData?.let {
                it.backgroundStyle = 0
                it.backgroundColor = colorList[position].replace("#", "")
            }
            updateWidget()

            BuryTaskTool.add(
                YocButtonItem(ButtonCode.WIDGET_SETTING_BACKGROUND_COLOR)
                    .putExtra("color", colorList[position])
            )
        }

        // The font color is independent of the background choice, so no other picker is reset
        // here.
        fontColorListAdapter?.setOnItemClickListener { _, _, position ->
            val lastPos = fontColorListSelectPos
            fontColorListSelectPos = position
            fontColorListAdapter?.notifyItemChanged(lastPos)
            fontColorListAdapter?.notifyItemChanged(fontColorListSelectPos)

            widgetData?.let {
                it.textColor = colorList[position].replace("#", "")
            }
            updateWidget()

            BuryTaskTool.add(
                YocButtonItem(ButtonCode.WIDGET_SETTING_TEXT_COLOR)
                    .putExtra("color", colorList[position])
            )
        }

        transparentSeekBar.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label shows opacity, the inverse of the bar. For example, progress 30
                // displays "70%".
                transparent.text = "${100 - progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // widgetData changes only when the user lets go of the bar, not on every step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                widgetData?.let {
                    // Progress 100 means fully transparent, stored as alpha "00".
                    if(seekBar.progress == 100) {
                        it.backgroundTrans = "00"
                    } else {
                        // The progress is turned into a two-digit hex alpha. For example, progress
                        // 30 gives 0.7 × 255 = 178.5, truncated to 178, which is "b2". Progress 98
                        // gives 5, which is "5" and is padded below to "05".
                        val value = Integer.toHexString((((100 - seekBar.progress) / 100f) * 255).toInt())
                        it.backgroundTrans = value
                        if(it.backgroundTrans.length < 2) {
                            it.backgroundTrans = "0" + it.backgroundTrans
                        }
                    }
                }
                updateWidget()

                BuryTaskTool.add(
                    YocButtonItem(ButtonCode.WIDGET_SETTING_CHANGE_TRANS)
                )
            }

        })

        // This reverses the mapping above so the bar shows the saved value. For example, "b2" is
        // 178, and (255 − 178) / 255 × 100 ≈ 30.2, which becomes 30. The math treats 100 as the
        // top of the bar's range. The listener is set first, so the label follows whenever this
        // changes the progress.
        widgetData?.let {
            if(!TextUtils.isEmpty(it.backgroundTrans)) {
                transparentSeekBar.progress = ((255 - it.backgroundTrans.toInt(16)) / 255f * 100).toInt()
            }
        }
    }

    /**
     * Sets up the image-background picker. The local placeholder shows immediately, and server
     * images are appended when the request returns. No earlier image selection is restored here.
     */
    private fun initBackgroundStyleList() {
        backgroundStyleList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        backgroundStyleList.addItemDecoration(ListSpaceDecoration(18.dp, 23.dp, 23.dp, backgroundStyleListData))

        // The placeholder must be added before the server list so that it stays at position 0.
        backgroundStyleListData.add("")
        backgroundStyleListAdapter = object : BaseAdapter<String>(
            R.layout.layout_widget_custom_list_bottom_img_item,
            backgroundStyleListData
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // The placeholder cell shows the add icon and never a check mark.
                if(holder.adapterPosition == 0) {
                    holder.setVisible(R.id.select, false)
                    holder.setImageResource(R.id.image, R.drawable.ic_widget_custom_add_image_sty)
                } else {
                    holder.getView<ImageView>(R.id.image)
                            .loadRoundCorners("http://static.widgets.example/" + item, 9.dp, 0)

                    if(backgroundStyleListSelectPos == holder.adapterPosition) {
                        holder.setVisible(R.id.select, true)
                    } else {
                        holder.setVisible(R.id.select, false)
                    }
                }
            }
        }
        backgroundStyleList.adapter = backgroundStyleListAdapter

        // The image size requested depends on the widget kind. WEEK_MOOD falls into the else
        // branch and asks for "MEDIUM".
        AppWidgetRepository.getWidgetBackgroundImages(this, when(widgetType) {
                CONSTELLATION_BIG -> "MEDIUM"
                CONSTELLATION_SMALL -> "SMALL"
                COPY_WRITE -> "SMALL"
                else -> "MEDIUM"
            }).attachToLifecycle().autoReconnection()
            .callback {
                if(it.success()) {
                    // Appended after the placeholder, so server item i sits at adapter position i
                    // + 1.
                    backgroundStyleListData.addAll(it.list)
                    backgroundStyleListAdapter?.notifyDataSetChanged()
                }
            }.get()
    }

    /**
     * Sets up the background-color picker from colorList and marks the saved color, but only while
     * a color background (style 0) is active.
     */
    private fun initBackgroundColorList() {
        backgroundColorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        backgroundColorList.addItemDecoration(ListSpaceDecoration(startSpace = 20.dp, endSpace = 20.dp, centerSpace = 23.dp, data = colorList))

        backgroundColorListAdapter = object : BaseAdapter<String>(
            R.layout.layout_widget_custom_list_bottom_item,
            colorList
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val center = holder.getView<View>(R.id.center)
                val select = holder.getView<View>(R.id.select)

                if(backgroundColorListSelectPos == holder.adapterPosition) {
                    select.visibility = View.VISIBLE
                } else {
                    select.visibility = View.INVISIBLE
                }

                // The swatch and its selection marker are both drawn in the entry's own color.
                ViewBgUtil.setRoundBackground(center, Color.parseColor(item), 16.dp)
                ViewBgUtil.setStrokeBackground(select, 0, Color.parseColor(item), 1.dp, 19.dp)
            }
        }
        backgroundColorList.adapter = backgroundColorListAdapter

        widgetData?.let {
            if(it.backgroundStyle == 0) {
                // The stored value has no '#', so contains is used against the '#'-prefixed
                // entries. The loop does not break, so the last matching index wins.
                for((i, color) in colorList.withIndex()) {
                    if(color.contains(it.backgroundColor)) {
                        backgroundColorListSelectPos = i
                        backgroundColorListAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Same as the background picker, but for text color. The saved color is restored whatever the
     * background style is.
     */
    private fun initFontColorList() {
        fontColorList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        fontColorList.addItemDecoration(ListSpaceDecoration(startSpace = 20.dp, endSpace = 20.dp, centerSpace = 23.dp, data = colorList))

        fontColorListAdapter = object : BaseAdapter<String>(
            R.layout.layout_widget_custom_list_bottom_item,
            colorList
        ) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val center = holder.getView<View>(R.id.center)
                val select = holder.getView<View>(R.id.select)

                if(fontColorListSelectPos == holder.adapterPosition) {
                    select.visibility = View.VISIBLE
                } else {
                    select.visibility = View.INVISIBLE
                }

                ViewBgUtil.setRoundBackground(center, Color.parseColor(item), 16.dp)
                ViewBgUtil.setStrokeBackground(select, 0, Color.parseColor(item), 1.dp, 19.dp)
            }
        }
        fontColorList.adapter = fontColorListAdapter

        widgetData?.let {
            for((i, color) in colorList.withIndex()) {
                if(color.contains(it.textColor)) {
                    fontColorListSelectPos = i
                    fontColorListAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Opens the album so the user can crop and compress a local image into a background. The crop
     * size matches the widget kind in dp. The tool is built once, on first use, and then reused.
     */
    private fun selectNativeImageBackground() {
        if(imageSelectTool == null) {
            val width = when(widgetType) {
                CONSTELLATION_BIG -> 329.dp
                CONSTELLATION_SMALL -> 155.dp
                COPY_WRITE -> 155.dp
                WEEK_MOOD -> 329.dp
                else -> 155.dp
            }
            val height = when(widgetType) {
                CONSTELLATION_BIG -> 160.dp
                CONSTELLATION_SMALL -> 155.dp
                COPY_WRITE -> 155.dp
                WEEK_MOOD -> 155.dp
                else -> 155.dp
            }
            imageSelectTool = ImageSelectTool.build(this)
                .usingImageCrop(width, if(height == width) height + 1 else height)
                .usingImageCompress()
                .setImageSelectListener(object : ImageSelectTool.ImageSelectListener {
                    override fun startCompress() {
                        showLoadingDialog()
                    }

                    // A loading dialog covers the time between startCompress and this callback. On
                    // success both pickers are cleared, because a local image is neither a server
                    // style nor a color, and the compressed file path becomes the background.
                    override fun endCompress(success: Boolean, imagePath: String?) {
                        dismissLoadingDialog()
                        if(success) {
                            imagePath?.let {
                                restBackgroundStyleList()
                                restBackgroundColorList()
                                widgetData?.let { data ->
                                    data.backgroundStyle = 1
                                    data.backgroundImagePath = it
                                }
                                updateWidget()

                                BuryTaskTool.add(
                                    YocButtonItem(ButtonCode.WIDGET_SETTING_BACKGROUND_STYLE)
                                        .putExtra("style", "相册图片")
                                )
                            }
                        } else {
                            // Shown on failure. widgetData is left unchanged.
                            shortToast("图片错误")
                        }
                    }

                    override fun selectImage(imagePath: String?) {
                    }
                })
        }
        imageSelectTool?.openAlbum()
    }

    /**
     * Clears the image-background selection and redraws only the cell that was selected. It does
     * nothing if nothing is selected.
     */
    private fun restBackgroundStyleList() {
        val lastPos = backgroundStyleListSelectPos
        if(lastPos >= 0) {
            backgroundStyleListSelectPos = -1
            backgroundStyleListAdapter?.notifyItemChanged(lastPos)
        }
    }

    /**
     * The same as restBackgroundStyleList, for the background-color picker.
     */
    private fun restBackgroundColorList() {
        val lastPos = backgroundColorListSelectPos
        if(lastPos >= 0) {
            backgroundColorListSelectPos = -1
            backgroundColorListAdapter?.notifyItemChanged(lastPos)
        }
    }

    /**
     * Redraws the preview from widgetData. An image background is blurred with the stored alpha.
     * Otherwise a solid color is used, or, where the kind has one, a built-in default image. Text
     * colors come last.
     */
    fun updateWidget() {
        widgetData?.let {
            // The colors are stored as bare hex, so '#' is added before parsing. Color.parseColor
            // throws on text that is not a valid hex color.
            val fontColorInt = Color.parseColor("#${it.textColor}")
            // The image is used only with style 1 and an existing file. A missing file falls back
            // to the color or default branch.
            val backgroundImg = if(it.backgroundStyle == 1 && !TextUtils.isEmpty(it.backgroundImagePath) && File(it.backgroundImagePath).exists()) BitmapFactory.decodeFile(it.backgroundImagePath) else null
            when(widgetType) {
                WEEK_MOOD -> {
                    if(backgroundImg != null) {
                        mMoodBg.setImageBitmap(BitmapBlurUtil.blur(backgroundImg, 10.dp, it.backgroundTrans))
                    } else {
                        if(!TextUtils.isEmpty(it.backgroundColor)) {
                            // The alpha and the color are joined into #AARRGGBB. For example, "b2"
                            // and "A09CFA" give "#b2A09CFA". An empty alpha leaves six digits,
                            // which parseColor reads as fully opaque.
                            mMoodBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${it.backgroundTrans}${it.backgroundColor}"), 20.dp))
                        } else {
                            val src = BitmapFactory.decodeResource(resources, R.drawable.ic_widget_week_mood_bg)
                            // The default image is not blurred (radius 0) but still gets the
                            // chosen alpha.
                            val target = BitmapBlurUtil.blur(src, 0.dp, it.backgroundTrans)
                            mMoodBg.setImageBitmap(target)
                        }
                    }

                    text1.setTextColor(fontColorInt)
                    text2.setTextColor(fontColorInt)
                    mImageWeek1Date.setTextColor(fontColorInt)
                    mImageWeek2Date.setTextColor(fontColorInt)
                    mImageWeek3Date.setTextColor(fontColorInt)
                    mImageWeek4Date.setTextColor(fontColorInt)
                    mImageWeek5Date.setTextColor(fontColorInt)
                    mImageWeek6Date.setTextColor(fontColorInt)
                }

                CONSTELLATION_BIG -> {
                    if(backgroundImg != null) {
                        mFortuneBg.setImageBitmap(BitmapBlurUtil.blur(backgroundImg, 10.dp, it.backgroundTrans))
                    } else {
                        // The large kind has no default image. With no color chosen it falls back
                        // to white at the chosen alpha.
                        mFortuneBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${it.backgroundTrans}${if(TextUtils.isEmpty(it.backgroundColor)) "FFFFFF" else it.backgroundColor}"), 20.dp))
                    }
                    mFortuneDay.setTextColor(fontColorInt)
                    // The month text uses the font color at alpha 0x99, which dims it against the
                    // other text.
                    mFortuneMonth.setTextColor(Color.parseColor("#99${it.textColor}"))
                    mFortuneWeek.setTextColor(fontColorInt)
                    mFortuneStar.setTextColor(fontColorInt)
                    mLoveTitle.setTextColor(fontColorInt)
                    mLoveText.setTextColor(fontColorInt)
                    mCauseTitle.setTextColor(fontColorInt)
                    mCauseText.setTextColor(fontColorInt)
                    mRichesTitle.setTextColor(fontColorInt)
                    mRichesText.setTextColor(fontColorInt)
                    mFortuneScore.setTextColor(fontColorInt)
                }

                CONSTELLATION_SMALL -> {
                    if(backgroundImg != null) {
                        mFortuneMiniBg.setImageBitmap(BitmapBlurUtil.blur(backgroundImg, 10.dp, it.backgroundTrans))
                    } else {
                        if(!TextUtils.isEmpty(it.backgroundColor)) {
                            mFortuneMiniBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${it.backgroundTrans}${it.backgroundColor}"), 20.dp))
                        } else {
                            val src = BitmapFactory.decodeResource(resources, R.drawable.ic_widget_today_fortune_mini_bg)
                            val target = BitmapBlurUtil.blur(src, 0.dp, it.backgroundTrans)
                            mFortuneMiniBg.setImageBitmap(target)
                        }
                    }

                    mStarName.setTextColor(fontColorInt)
                    mFit.setTextColor(fontColorInt)
                    // These lines use alpha 0x66, dimmer than the 0x99 used for the large widget's
                    // month text.
                    mFitText.setTextColor(Color.parseColor("#66${it.textColor}"))
                    mFearText.setTextColor(Color.parseColor("#66${it.textColor}"))
                    mFear.setTextColor(Color.parseColor("#66${it.textColor}"))
                }

                COPY_WRITE -> {
                    if(backgroundImg != null) {
                        mCopywriteBg.setImageBitmap(BitmapBlurUtil.blur(backgroundImg, 10.dp, it.backgroundTrans))
                    } else {
                        if(!TextUtils.isEmpty(it.backgroundColor)) {
                            mCopywriteBg.setImageDrawable(ViewBgUtil.createSolidDrawable(Color.parseColor("#${it.backgroundTrans}${it.backgroundColor}"), 20.dp))
                        } else {
                            val src = BitmapFactory.decodeResource(resources, R.drawable.ic_widget_copywrite_bg)
                            val target = BitmapBlurUtil.blur(src, 0.dp, it.backgroundTrans)
                            mCopywriteBg.setImageBitmap(target)
                        }
                    }

                    mCopywriteTime.setTextColor(fontColorInt)
                    mCopywriteContent.setTextColor(fontColorInt)
                }
            }
        }
    }

    /**
     * Saves the edits under the same key that initViews read, then asks the widget's updater to
     * redraw the home-screen widget. The type check skips saving if the loaded data is not the
     * class expected for this kind. Leaving the screen any other way does not save the edits.
     */
    override fun onBackPressed() {
        when(widgetType) {
            WEEK_MOOD -> {
                widgetData?.let {
                    if(it is WidgetWeekMoodData) {
                        CacheTool.putGsonObject(
                            "widget_week_mood", it)
                        WeekMoodDataWork.get().updateWidget(this)
                    }
                }
            }

            CONSTELLATION_BIG -> {
                widgetData?.let {
                    if(it is WidgetConstellationBigData) {
                        CacheTool.putGsonObject(
                            "widget_constellation_big", it)
                        TodayFortuneDataWork.get().updateWidget(this)
                    }
                }
            }

            CONSTELLATION_SMALL -> {
                widgetData?.let {
                    if(it is WidgetConstellationSmallData) {
                        CacheTool.putGsonObject(
                            "widget_constellation_small", it)
                        TodayFortuneMiniDataWork.get().updateWidget(this)
                    }
                }
            }

            COPY_WRITE -> {
                widgetData?.let {
                    if(it is WidgetContentData) {
                        CacheTool.putGsonObject(
                            "widget_content", it)
                        CopyWriteDataWork.get().updateWidget(this)
                    }
                }
            }
        }
        // Called only after saving, so the widget is updated before the activity finishes.
        super.onBackPressed()
    }

    /**
     * Album and crop results come back through here. Forwarding them lets imageSelectTool run
     * compression and call endCompress.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        imageSelectTool?.onActivityResult(requestCode, resultCode, data)
    }
}
