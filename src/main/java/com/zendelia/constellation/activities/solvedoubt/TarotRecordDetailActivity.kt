package com.zendelia.constellation.activities.solvedoubt

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.loadRoundCorners
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.ClipBoardTool
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.extension.getUrl
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.entity.SystemParams
import com.zendelia.constellation.repository.solvedoubt.SolveDoubtRepository
import com.zendelia.constellation.repository.solvedoubt.entity.TarotEnum
import com.zendelia.constellation.repository.solvedoubt.entity.TarotPlaceEnum
import com.zendelia.constellation.repository.solvedoubt.entity.TarotQuestionCategoryEnum
import com.zendelia.constellation.repository.solvedoubt.entity.TarotRecordEntity
import com.zendelia.constellation.view.dialog.GoEvaluateDialog
import kotlin.math.roundToInt

/**
 * Shows one saved tarot reading. The record comes either from the launching intent or from a fetch
 * by id. It is then rendered as a row of three small cards plus three detailed cards, in the order
 * current, obstacle, future.
 */
class TarotRecordDetailActivity : MyBaseActivity() {

    companion object {
        const val PARAMS_RECORD_ID = "id"
        const val PARAMS_RECORD_INFO = "recordInfo"
        /**
         * When recordInfo is null, only the id travels with the intent. needRequestData then finds
         * no entity and requestData fetches the record by id; a missing id falls back to 0.
         */
        fun enter(context: Context, recordId: Int, recordInfo: TarotRecordEntity? = null) {
            val intent = Intent(context, TarotRecordDetailActivity::class.java)
            intent.putExtra(PARAMS_RECORD_ID, recordId)
            intent.putExtra(PARAMS_RECORD_INFO, recordInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Set either by needRequestData from the intent extra or by requestData after a successful
     * fetch. bindDataForView draws nothing while it is still null.
     */
    private var tarotRecordInfo: TarotRecordEntity? = null

    override fun getLayoutResId(): Int {
        return 2131493084
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.RESOLVE_DOUBT_RESULT)
    }

    /**
     * The toolbar is given a white title and back icon, and the status bar uses light font. This
     * pairs with the toolbar background that the scroll listener fades in.
     */
    override fun initViews() {
        //初始化toolbar
        toolbar.setTitleText("塔罗牌解惑馆")
        toolbar.setReturnIcon(R.drawable.back_white_icon)
        toolbar.getTitleText().setTextColor(Color.WHITE)
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        ViewBgUtil.setRoundBackground(findViewById<AppCompatTextView>(R.id.copyWechatText), Color.parseColor("#D2D0FF"), getDp(16))
        //获取系统参数
        val systemParams = CacheTool.getGsonObject("system_params", SystemParams::class.java)
        // The let runs even when systemParams is null, so a missing cache or an empty number both
        // hide the augur layout.
        systemParams?.augurWechatNo.let {
            if (!it.isNullOrEmpty()) {
                findViewById<AppCompatTextView>(R.id.augurWechatText).text = "微信：$it"
            } else {
                findViewById<ConstraintLayout>(R.id.augurLayout).visibility = View.GONE
            }
        }
        // Requested every time initViews runs, under the tag "GoEvaluateDialog_PLAY_TAROT";
        // whether it actually appears is decided inside GoEvaluateDialog.
        GoEvaluateDialog.showGoEvaluateDialog(supportFragmentManager, "GoEvaluateDialog_PLAY_TAROT")
    }

    override fun initListener() {
        // 滚动此距离后toolbar背景完全不透明
        val distance = getDp(45)
        val drawable = ResourceUtil.getDrawable(R.drawable.solvedoubt_toobar_bg)
        // The same drawable instance is reused on every scroll event, so only its alpha changes.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val alpha = (scrollY.toFloat() * 1.0f / distance * 255).toInt()
            // Caps alpha at 255, the largest value Drawable.alpha accepts, once scrolling passes
            // the 45dp distance.
            val tempAlpha = if (alpha > 255) {
                255
            } else {
                alpha
            }
            drawable.alpha = tempAlpha
            toolbar.background = drawable
        }
        findViewById<AppCompatTextView>(R.id.copyWechatText).onClick {
            // The cache is re-read at click time rather than reusing the value from initViews. An
            // absent number copies an empty string, yet the toast still shows.
            val systemParams = CacheTool.getGsonObject("system_params", SystemParams::class.java)
            ClipBoardTool.copyText(systemParams?.augurWechatNo ?: "")
            shortToast("复制成功")
            BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_WITHDRAW_RESULT_COPY_WEIXIN))
        }
    }

    override fun bindDataForView() {
        super.bindDataForView()
        // Rendering needs the record, so nothing is drawn until needRequestData or requestData has
        // set tarotRecordInfo.
        tarotRecordInfo?.let {
            findViewById<AppCompatTextView>(R.id.questionText).text = it.content
            findViewById<AppCompatTextView>(R.id.categoryText).text = getQuestionCategory(it.category)
            initTarotLayout(it)
            initTarotDetailLayout(it)
            // Posted so that both text views have been laid out and their width values are real
            // rather than 0.
            findViewById<AppCompatTextView>(R.id.questionText).post {
                // The unary plus leaves getDp(60) unchanged. The branch is taken when the question
                // is wider than the screen width minus the category width minus 60dp, meaning the
                // two no longer fit side by side.
                if (findViewById<AppCompatTextView>(R.id.questionText).width > ScreenUtil.getScreenWidth() - findViewById<AppCompatTextView>(R.id.categoryText).width - +getDp(
                        60
                    )
                ) {
                    //更改questionText布局属性和categoryText文字分类布局属性
                    findViewById<AppCompatTextView>(R.id.questionText).layoutParams.apply {
                        // The cast assumes the question text sits directly in a ConstraintLayout;
                        // any other parent would throw ClassCastException here.
                        this as ConstraintLayout.LayoutParams
                        // Width 0 with both margins makes the question span the parent. Setting
                        // leftToRight to -1 (ConstraintLayout's unset value) detaches it from the
                        // category label.
                        width = 0
                        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                        leftToRight = -1
                        leftMargin = getDp(25)
                        rightMargin = getDp(25)
                    }.let {
                        findViewById<AppCompatTextView>(R.id.questionText).layoutParams = it
                    }
                    findViewById<AppCompatTextView>(R.id.categoryText).layoutParams.apply {
                        this as ConstraintLayout.LayoutParams
                        // The category label is re-anchored to centerGuideline, and its right
                        // constraint and chain style are cleared. It then no longer chains with
                        // the question text.
                        leftToLeft = R.id.centerGuideline
                        rightToLeft = -1
                        horizontalChainStyle = -1
                    }.let {
                        findViewById<AppCompatTextView>(R.id.categoryText).layoutParams = it
                    }
                    //根据categoryText的宽度得出空格数
                    val spaceNumber =
                        (findViewById<AppCompatTextView>(R.id.categoryText).width * 1.0f / findViewById<AppCompatTextView>(
                            R.id.questionText
                        ).textSize).roundToInt()
                    val stringBuilder = StringBuilder()
                    // The range 0..spaceNumber is inclusive, so spaceNumber 3 appends four groups
                    // of three spaces (12 spaces) before the question. This pushes the question's
                    // first line past the repositioned label.
                    for (index in 0..spaceNumber) {
                        stringBuilder.append("   ")
                    }
                    stringBuilder.append(it.content)
                    findViewById<AppCompatTextView>(R.id.questionText).text = stringBuilder.toString()
                }
            }
        }
    }

    override fun loadEmptyLayout(): View {
        // Both the empty and the failure layout get the same background colour resource as this
        // page.
        super.loadEmptyLayout().let {
            it.setBackgroundColor(ResourceUtil.getColor(2131034204))
            return it
        }
    }

    override fun loadFailureLayout(): View {
        super.loadFailureLayout().let {
            it.setBackgroundColor(ResourceUtil.getColor(2131034204))
            return it
        }
    }

    /**
     * Besides answering, this stores the intent's record in tarotRecordInfo as a side effect. It
     * returns true only when the extra is missing or is not a TarotRecordEntity.
     */
    override fun needRequestData(): Boolean {
        return intent?.getSerializableExtra(PARAMS_RECORD_INFO).let {
            tarotRecordInfo = if (it is TarotRecordEntity) {
                it
            } else {
                null
            }
            tarotRecordInfo
        } == null
    }

    override fun requestData() {
        // needRequestData is evaluated again here, which re-reads the intent extra. A record
        // passed in through enter therefore skips the network call entirely.
        if (!needRequestData()) {
            loadFinish()
            return
        }

        val id = intent?.getIntExtra(PARAMS_RECORD_ID, 0) ?: 0
        // On success the fetched entity becomes tarotRecordInfo before loadFinish. On failure the
        // response code is passed to loadError and tarotRecordInfo stays null.
        SolveDoubtRepository.getTarotRecordDetail(this, id).callback({
            if (it.success()) {
                tarotRecordInfo = it
                loadFinish()
            } else {
                loadError(it.code)
            }
        }).get()
    }

    /**
     * 初始化小牌阵局
     */
    private fun initTarotLayout(tarotRecordInfo: TarotRecordEntity) {
        // Existing children are removed first, so binding again does not append a second set of
        // three cards. The divider is a 35dp by 35dp drawable with colour 0, which is transparent.
        findViewById<LinearLayout>(R.id.tarotLayout).let {
            it.removeAllViews()
            it.dividerDrawable = ViewBgUtil.createSizedColorDrawable(0, getDp(35), getDp(35))
        }
        findViewById<LinearLayout>(R.id.tarotLayout).addView(
            createChildTarotLayout(
                "现状",
                tarotRecordInfo.tarotCurrentPicture,
                getTarotName(tarotRecordInfo.tarotCurrent),
                getTarotDirection(tarotRecordInfo.tarotCurrentPlace)
            )
        )
        findViewById<LinearLayout>(R.id.tarotLayout).addView(
            createChildTarotLayout(
                "障碍",
                tarotRecordInfo.tarotObstaclePicture,
                getTarotName(tarotRecordInfo.tarotObstacle),
                getTarotDirection(tarotRecordInfo.tarotObstaclePlace)
            )
        )
        findViewById<LinearLayout>(R.id.tarotLayout).addView(
            createChildTarotLayout(
                "未来",
                tarotRecordInfo.tarotResultPicture,
                getTarotName(tarotRecordInfo.tarotResult),
                getTarotDirection(tarotRecordInfo.tarotResultPlace)
            )
        )
    }

    /**
     * 小牌阵局View
     */
    private fun createChildTarotLayout(
        title: String,
        tarotPictureUrl: String,
        tarotNameText: String,
        tarotDirection: String
    ): View {
        // Inflated with a null root, so the item's root layout attributes from XML are not applied
        // and tarotLayout assigns its default LayoutParams.
        View.inflate(this, 2131493086, null).apply {
            findViewById<AppCompatTextView>(R.id.titleText).text = title
            findViewById<ImageView>(R.id.tarotIcon).loadRoundCorners(tarotPictureUrl.getUrl(), getDp(2), 0)
            findViewById<AppCompatTextView>(R.id.tarotNameText).text = tarotNameText
            findViewById<AppCompatTextView>(R.id.tarotDirectionText).text = tarotDirection
            // Only the exact "正" label counts as upright. Every other label rotates the card
            // picture 180 degrees and switches to the reverse background.
            if (tarotDirection == "正") {
                findViewById<AppCompatTextView>(R.id.tarotDirectionText).apply {
                    setBackgroundResource(R.drawable.tarot_direction_forward_icon)
                }
            } else {
                findViewById<ImageView>(R.id.tarotIcon).let {
                    it.rotation = 180f
                }
                findViewById<AppCompatTextView>(R.id.tarotDirectionText).apply {
                    setBackgroundResource(R.drawable.tarot_direction_reverse_icon)
                }
            }
        }.let {
            return it
        }
    }

    /**
     * 初始化牌阵详情整局
     */
    private fun initTarotDetailLayout(tarotRecordInfo: TarotRecordEntity) {
        // Like the card row, this clears old children before adding three detail items, here
        // spaced by a 39dp transparent divider.
        findViewById<LinearLayout>(R.id.tarotDetailLayout).let {
            it.removeAllViews()
            it.dividerDrawable = ViewBgUtil.createSizedColorDrawable(0, getDp(39), getDp(39))
        }
        findViewById<LinearLayout>(R.id.tarotDetailLayout).addView(
            createChildTarotDetailLayout(
                "现状描述",
                tarotRecordInfo.tarotCurrentPicture,
                getTarotName(tarotRecordInfo.tarotCurrent),
                getTarotDirection(tarotRecordInfo.tarotCurrentPlace),
                tarotRecordInfo.tarotCurrentFeature,
                tarotRecordInfo.tarotCurrentDesc,
            )
        )

        findViewById<LinearLayout>(R.id.tarotDetailLayout).addView(
            createChildTarotDetailLayout(
                "障碍描述",
                tarotRecordInfo.tarotObstaclePicture,
                getTarotName(tarotRecordInfo.tarotObstacle),
                getTarotDirection(tarotRecordInfo.tarotObstaclePlace),
                tarotRecordInfo.tarotObstacleFeature,
                tarotRecordInfo.tarotObstacleDesc,
            )
        )

        findViewById<LinearLayout>(R.id.tarotDetailLayout).addView(
            createChildTarotDetailLayout(
                "未来描述",
                tarotRecordInfo.tarotResultPicture,
                getTarotName(tarotRecordInfo.tarotResult),
                getTarotDirection(tarotRecordInfo.tarotResultPlace),
                tarotRecordInfo.tarotResultFeature,
                tarotRecordInfo.tarotResultDesc,
            )
        )
    }

    /**
     * 牌阵详情子View
     */
    private fun createChildTarotDetailLayout(
        title: String,
        tarotPictureUrl: String,
        tarotNameText: String,
        tarotDirection: String,
        tarotSimpleDesc: String,
        tarotDesc: String,
    ): View {
        // Also inflated with a null root, so the item's root XML layout attributes are ignored
        // when it is added to tarotDetailLayout.
        View.inflate(this, 2131493079, null).apply {
            findViewById<AppCompatTextView>(R.id.descTitleText).text = title
            findViewById<ImageView>(R.id.tarotPicture).loadRoundCorners(tarotPictureUrl.getUrl(), getDp(2), 0)
            findViewById<AppCompatTextView>(R.id.tarotNameDetailText).text = tarotNameText
            findViewById<AppCompatTextView>(R.id.tarotSimpleDescText).text = tarotSimpleDesc
            findViewById<AppCompatTextView>(R.id.tarotDescText).text = tarotDesc
            findViewById<AppCompatTextView>(R.id.tarotDirectionDetailText).text = tarotDirection
            // The same "正" test as in createChildTarotLayout decides the picture rotation and the
            // direction badge background.
            if (tarotDirection == "正") {
                findViewById<AppCompatTextView>(R.id.tarotDirectionDetailText).apply {
                    setBackgroundResource(R.drawable.tarot_direction_forward_icon)
                }
            } else {
                findViewById<ImageView>(R.id.tarotPicture).let {
                    it.rotation = 180f
                }
                findViewById<AppCompatTextView>(R.id.tarotDirectionDetailText).apply {
                    setBackgroundResource(R.drawable.tarot_direction_reverse_icon)
                }
            }
            // After layout, a short description taller than 13dp is switched to left gravity.
            // Otherwise it keeps the gravity set in the layout file.
            findViewById<AppCompatTextView>(R.id.tarotSimpleDescText).post {
                if (findViewById<AppCompatTextView>(R.id.tarotSimpleDescText).height > getDp(13)){
                    findViewById<AppCompatTextView>(R.id.tarotSimpleDescText).gravity = Gravity.LEFT
                }
            }
        }.let {
            return it
        }
    }

    /**
     * 获取塔罗牌名
     */
    private fun getTarotName(tarotEnumValue: String): String {
        // TarotEnum.valueOf throws for any name that is not an enum constant; that case is printed
        // and an empty card name is shown.
        return try {
            TarotEnum.valueOf(tarotEnumValue).getTarotName()
        } catch (e: Exception) {
            e.printStackTrace(System.out)
            ""
        }
    }

    /**
     * 获取塔罗牌方向（正位标识）
     */
    private fun getTarotDirection(tarotDirection: String): String {
        // An unknown place value falls back to "正". The card is then drawn upright with the
        // forward badge and no rotation.
        return try {
            TarotPlaceEnum.valueOf(tarotDirection).getDirection()
        } catch (e: Exception) {
            e.printStackTrace(System.out)
            "正"
        }
    }

    /**
     * 获取提问分类
     */
    private fun getQuestionCategory(questionCategoryEnumValue: String): String {
        // Returns the category text of the matching enum entry. Any unrecognised value is caught
        // and the literal "正" is shown in the category label.
        return try {
            TarotQuestionCategoryEnum.valueOf(questionCategoryEnumValue).category
        } catch (e: Exception) {
            e.printStackTrace(System.out)
            "正"
        }
    }

}
