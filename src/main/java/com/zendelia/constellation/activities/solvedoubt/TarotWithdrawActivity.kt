/*
 * Runs a three-card tarot draw: it fetches a pre-decided draw result from the server, plays a
 * shuffle animation and then a cut animation, and lets the user pick cards from a scrolling deck
 * one at a time. The adapter's click handler and its TarotLayoutManager track which deck card is
 * selected. The confirm button calls startWithdraw, which counts the draw and removes the chosen
 * card. It then reveals the next slot from tarotInfo, in the order current, obstacle, result.
 * After the third reveal the record is submitted and the detail screen opens.
 */
package com.zendelia.constellation.activities.solvedoubt

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.loadRoundCorners
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runDelay
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.NetworkUtils2
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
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
import com.zendelia.constellation.repository.solvedoubt.entity.TarotRecordEntity
import com.zendelia.constellation.view.widget.GridBgView
import com.zendelia.constellation.view.widget.TarotLayoutManager

class TarotWithdrawActivity : MyBaseActivity() {

	companion object {
		const val PARAMS_CATEGORY: String = "category"
		const val PARAMS_CONTENT: String = "content"

		/**
		 * Puts the category and content into the intent as extras; submitTarotInfo reads both
		 * back, and initTarotLayout shows the content.
		 */
		fun enter(context: Context, category: String, content: String) {
			val intent = Intent(context, TarotWithdrawActivity::class.java)
			intent.putExtra(PARAMS_CATEGORY, category)
			intent.putExtra(PARAMS_CONTENT, content)
			context.startActivity(intent)
		}
	}

	/**
	 * Replaced after each draw, because startWithdraw builds a new adapter over the same shrunken
	 * data list.
	 */
	private lateinit var tarotAdapter: BaseAdapter<*>
	/**
	 * Null until requestData gets a successful response; while null, startWithdraw only shows a
	 * toast and does not count a draw.
	 */
	private var tarotInfo: TarotRecordEntity? = null
	/**
	 * Counts confirmed draws; values 1 to 3 choose which slot startWithdraw reveals, and at 3 or
	 * more a deck tap resubmits the record instead of selecting.
	 */
	private var withdrawCount = 0
	private var currentSelected = -1
	private val defaultCapacity = 3
	/**
	 * Filled by initTarotLayout in slot order (current, obstacle, result), so index i in each list
	 * refers to the same slot.
	 */
	private val tarotIconList = ArrayList<ImageView>(defaultCapacity)
	private val tarotNameTextList = ArrayList<TextView>(defaultCapacity)
	private val tarotDirectionTextList = ArrayList<TextView>(defaultCapacity)
	/**
	 * Starts as three empty strings so showTarotContent can index it even if bindDataForView never
	 * fills it.
	 */
	private var tarotNameList: List<String> = ArrayList<String>().apply {
		repeat(defaultCapacity) { add("") }
	}
	private var tarotDirectionList: List<String> = ArrayList<String>().apply {
		repeat(defaultCapacity) { add("") }
	}

	override fun getLayoutResId(): Int {
		return R.layout.activity_tarot_withdraw
	}

	override fun getToolbarStyle(): Int {
		return 2
	}

	override fun bindBuryArgs(): PageRecord {
		return YocBuryArgs(PageCode.RESOLVE_DOUBT_DRAW_CARD)
	}

	/**
	 * Builds both lists from whatever tarotInfo holds at this call; with a null tarotInfo each
	 * list becomes three empty strings.
	 */
	override fun bindDataForView() {
		tarotNameList = getTarotNameList()
		tarotDirectionList = getTarotDirectionList()
	}

	override fun initListener() {
		findViewById<AppCompatTextView>(R.id.confirmText).onClick {
			BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_WITHDRAW_CHOOSE_TAROT_CONFIRM))
			startWithdraw()
		}

		findViewById<LottieAnimationView>(R.id.shuffleLottieView).addAnimatorListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator?) {
			}

			// When the shuffle animation ends, it hands over to the cut animation.
			override fun onAnimationEnd(animation: Animator?) {
				findViewById<AppCompatTextView>(R.id.shuffleText)?.text = "切牌中..."
				findViewById<LottieAnimationView>(R.id.shuffleLottieView).visibility = View.GONE
				findViewById<LottieAnimationView>(R.id.switchLottieView).visibility = View.VISIBLE
			}

			override fun onAnimationCancel(animation: Animator?) {
			}

			override fun onAnimationRepeat(animation: Animator?) {
			}
		})

		findViewById<LottieAnimationView>(R.id.switchLottieView).addAnimatorListener(object : Animator.AnimatorListener {
			override fun onAnimationStart(animation: Animator?) {
			}

			// Only after the cut animation ends do the slot row, the tip and the confirm button
			// appear.
			override fun onAnimationEnd(animation: Animator?) {
				findViewById<AppCompatTextView>(R.id.shuffleText)?.visibility = View.GONE
				findViewById<LottieAnimationView>(R.id.switchLottieView)?.visibility = View.GONE
				findViewById<LinearLayout>(R.id.tarotLayout)?.visibility = View.VISIBLE
				findViewById<AppCompatTextView>(R.id.withdrawTipText)?.visibility = View.VISIBLE
				findViewById<AppCompatTextView>(R.id.confirmText)?.visibility = View.VISIBLE
			}

			override fun onAnimationCancel(animation: Animator?) {
			}

			override fun onAnimationRepeat(animation: Animator?) {
			}
		})
	}

	override fun initViews() {
		ImmersionBar.with(this).apply {
			statusBarDarkFont(false)
			init()
		}

		// Must run before the deck setup, because it fills the per-slot view lists that
		// showTarotContent indexes.
		initTarotLayout()
		initTarotRecyclerView()

		ViewBgUtil.setStrokeBackground(
				findViewById<AppCompatTextView>(R.id.confirmText),
				Color.TRANSPARENT,
				Color.parseColor("#6F68F6"),
				getDp(1),
				getDp(22)
		)

		// Logs a button event as soon as the screen is set up.
		BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_WITHDRAW_TAROTS))
	}

	override fun preInitLayout() {
		super.preInitLayout()
		toolbar.setTitle("塔罗牌解惑馆")
		toolbar.titleText.setTextColor(Color.WHITE)
		toolbar.setReturnIcon(R.drawable.arrow_back_white)
		ImmersionBar.with(this).apply {
			statusBarDarkFont(false)
			init()
		}
	}

	/**
	 * Hides the grid background inside the inherited empty view.
	 */
	override fun loadEmptyLayout(): View {
		val emptyView = super.loadEmptyLayout()
		emptyView.findViewById<GridBgView>(R.id.emptyGridView)?.visibility = View.GONE
		return emptyView
	}

	override fun loadFailureLayout(): View {
		val failureView =  super.loadFailureLayout()
		failureView.findViewById<GridBgView>(R.id.failureGridView)?.visibility = View.GONE
		return failureView
	}

	/**
	 * A failed response leaves tarotInfo null but still calls loadFinish, so the screen shows
	 * anyway and the error surfaces only when the user confirms a draw.
	 */
	override fun requestData() {
		super.requestData()
		SolveDoubtRepository
			.startDraw(this)
			.callback { entity ->
				if (entity.success()) {
					tarotInfo = entity
				}
				loadFinish()
			}
			.get()
	}

	private fun initTarotLayout() {
		findViewById<LinearLayout>(R.id.tarotLayout).apply {
			// Spacing of 25dp between the three slot views.
			dividerDrawable = ViewBgUtil.createSizedColorDrawable(0, getDp(25), getDp(25))
		}

		findViewById<AppCompatTextView>(R.id.mContentText).apply {
			(layoutParams as ConstraintLayout.LayoutParams).topMargin = ScreenUtil.getStatusBarHeight(this@TarotWithdrawActivity) + getDp(55)

			val categoryText = intent?.getStringExtra(PARAMS_CONTENT) ?: ""
			val content = SpannableStringUtil.getColorSpannable(
					"测：$categoryText", ResourceUtil.getColor(R.color.color_6666FF), 0, 2)
			text = content
		}

		// The three titles define slot order; index 0, 1 and 2 match the order used in
		// getTarotNameList and in the when of startWithdraw.
		arrayOf("现状", "障碍", "未来").forEach { title ->
			val itemView = View.inflate(this@TarotWithdrawActivity, R.layout.layout_tarot_content_item, null)
			itemView.findViewById<AppCompatTextView>(R.id.titleText).text = title
			tarotIconList.add(itemView.findViewById(R.id.tarotIcon))
			tarotNameTextList.add(itemView.findViewById(R.id.tarotNameText))
			tarotDirectionTextList.add(itemView.findViewById(R.id.tarotDirectionText))


			itemView.findViewById<ImageView>(R.id.tarotIcon).apply {
				setImageResource(R.drawable.ic_my_question_tarot)
			}

			// INVISIBLE rather than GONE keeps the slot's size stable until showTarotContent
			// reveals the text.
			itemView.findViewById<AppCompatTextView>(R.id.tarotNameText).visibility = View.INVISIBLE
			itemView.findViewById<AppCompatTextView>(R.id.tarotDirectionText).visibility = View.INVISIBLE
			findViewById<LinearLayout>(R.id.tarotLayout).addView(itemView)
		}
	}

	/**
	 * Each call installs a fresh TarotLayoutManager on the RecyclerView, so selection state lives
	 * with the adapter it was made for.
	 */
	private fun createTarotAdapter(tarotList: MutableList<Int>): BaseAdapter<*> {
		val layoutManager = TarotLayoutManager()
		findViewById<RecyclerView>(R.id.tarotRecyclerView).layoutManager = layoutManager

		val adapter = object : BaseAdapter<Int>(R.layout.item_tarot, tarotList) {
			override fun convert(holder: BaseViewHolder, item: Int) {
				// Both branches draw the card back, so item values (-1 selected, 1 previously
				// selected, other values the original index) only mark state and do not change the
				// image.
				if (item >= 0) {
					holder.setImageResource(R.id.tarotIcon, R.drawable.ic_tarot_card_back)
				} else {
					holder.setImageResource(R.id.tarotIcon, R.drawable.ic_tarot_card_back)
				}
			}
		}

		adapter.setOnItemClickListener { _, _, position ->
			BuryTaskTool.add(YocButtonItem(ButtonCode.TAROT_WITHDRAW_CHOOSE_TAROT))
			// After three draws the deck no longer selects; a tap retries the submit with the
			// stored result.
			if (withdrawCount >= 3) {
				tarotInfo?.let {
					submitTarotInfo(it)
				}
			} else {
				// Clears the previously selected card first. For example, with card 4 selected,
				// tapping 7 sets list[4]=1, then selectedPosition=7 and list[7]=-1, and the
				// confirm button shows again.
				if (layoutManager.selectedPosition >= 0) {
					tarotList[layoutManager.selectedPosition] = 1
					findViewById<AppCompatTextView>(R.id.confirmText).visibility = View.INVISIBLE
				}

				// 取消选择
				if (layoutManager.selectedPosition == position) {
					layoutManager.selectedPosition = -1
				} else {
					layoutManager.selectedPosition = position
					tarotList[position] = -1
					findViewById<AppCompatTextView>(R.id.confirmText).visibility = View.VISIBLE
				}

				adapter.notifyDataSetChanged()
			}
		}

		return adapter
	}

	private fun initTarotRecyclerView() {
		// Deck size comes from cached system parameters and falls back to 22 when no cached object
		// or value exists.
		val tarotCount = CacheTool.getGsonObject(
				"system_params",
				SystemParams::class.java
		)?.tarotCount ?: 22

		val tarotList = (0 until tarotCount).toMutableList()
		tarotAdapter = createTarotAdapter(tarotList)
		findViewById<RecyclerView>(R.id.tarotRecyclerView).apply {
			adapter = tarotAdapter
			visibility = View.INVISIBLE
			// Wider than the screen by 80dp, so the deck extends past both edges.
			layoutParams = ConstraintLayout.LayoutParams(
					ScreenUtil.getScreenWidth() + getDp(80),
					getDp(292)
			).apply {
				bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
				leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
				rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
				bottomMargin = getDp(20)
			}

			// After 200ms the deck is shown and scrolled to a third of its size; with 22 cards
			// that is position 7.
			runDelay(200) {
				this@TarotWithdrawActivity.findViewById<RecyclerView>(R.id.tarotRecyclerView)?.visibility = View.VISIBLE
				this@TarotWithdrawActivity.findViewById<RecyclerView>(R.id.tarotRecyclerView)?.smoothScrollToPosition(tarotCount / 3)
			}
		}
	}

	private fun getTarotNameList(): List<String> {
		val nameList = ArrayList<String>()

		try {
			// TarotEnum.valueOf throws for an unknown name; the catch stops at that point, and
			// finally pads the list. For example, an invalid obstacle name gives [currentName, "",
			// ""].
			tarotInfo?.let { info ->
				nameList.add(TarotEnum.valueOf(info.tarotCurrent).getTarotName())
				nameList.add(TarotEnum.valueOf(info.tarotObstacle).getTarotName())
				nameList.add(TarotEnum.valueOf(info.tarotResult).getTarotName())
			}
		} catch (e: Exception) {
			e.printStackTrace(System.out)
		} finally {
			while (nameList.size < defaultCapacity) {
				nameList.add("")
			}
		}

		return nameList
	}


	private fun getTarotDirectionList(): List<String> {
		val nameList = ArrayList<String>()

		try {
			// Same padding rule as getTarotNameList, so the result always has at least three
			// entries.
			tarotInfo?.let { info ->
				nameList.add(TarotPlaceEnum.valueOf(info.tarotCurrentPlace).getDirection())
				nameList.add(TarotPlaceEnum.valueOf(info.tarotObstaclePlace).getDirection())
				nameList.add(TarotPlaceEnum.valueOf(info.tarotResultPlace).getDirection())
			}
		} catch (e: Exception) {
			e.printStackTrace(System.out)
		} finally {
			while (nameList.size < defaultCapacity) {
				nameList.add("")
			}
		}

		return nameList
	}

	private fun showTarotContent(index: Int, tarotIconUrl: String?) {
		// Guards against indexes past the three slot views.
		if (index >= tarotNameTextList.size) { return }

		if (!TextUtils.isEmpty(tarotIconUrl)) {
			// Keeps the placeholder back image when the URL is null or empty.
			tarotIconList[index].loadRoundCorners(tarotIconUrl!!.getUrl(), getDp(4), R.drawable.ic_my_question_tarot)
		}

		tarotNameTextList[index].visibility = View.VISIBLE
		tarotDirectionTextList[index].visibility = View.VISIBLE

		tarotNameTextList[index].text = tarotNameList[index]

		tarotDirectionList[index].apply {
			tarotDirectionTextList[index].text = this
			// Any direction other than upright, including an empty one, rotates the card image 180
			// degrees and uses the down badge.
			if (this == TarotPlaceEnum.UPRIGHT.getDirection()) {
				tarotDirectionTextList[index].setBackgroundResource(R.drawable.shape_solid_orientation_up)
			} else {
				tarotIconList[index].rotation = 180f
				tarotDirectionTextList[index].setBackgroundResource(R.drawable.shape_solid_orientation_down)
			}
		}
	}

	private fun startWithdraw() {
		// Without a fetched result, the toast tells a network error apart from a data error, and
		// the draw is not counted.
		tarotInfo ?: run {
			if (!NetworkUtils2.isConnected(this)) {
				shortToast("网络异常，请先链接网络")
			} else {
				shortToast("数据异常，请稍后重试")
			}

			return
		}

		withdrawCount++

		// 隐藏确认按钮
		findViewById<AppCompatTextView>(R.id.confirmText)?.visibility = View.INVISIBLE

		val layoutManager = findViewById<RecyclerView>(R.id.tarotRecyclerView).layoutManager as TarotLayoutManager
		val selectedPosition = layoutManager.selectedPosition
		// Scrolls to the card just before the selected one, so the deck stays near the same spot
		// after the removal below.
		if (selectedPosition > 0) {
			findViewById<RecyclerView>(R.id.tarotRecyclerView).scrollToPosition(selectedPosition - 1)
		}

		// 移除已抽出的塔罗牌
		findViewById<RecyclerView>(R.id.tarotRecyclerView).let {
			// Removes the chosen card from the shared data list and rebinds a new adapter to it,
			// which also brings a new layout manager.
			if (selectedPosition >= 0 && selectedPosition < tarotAdapter.data.size) {
				tarotAdapter.data.removeAt(selectedPosition)
				@Suppress("UNCHECKED_CAST")
				tarotAdapter = createTarotAdapter(tarotAdapter.data as MutableList<Int>)
				it.adapter = tarotAdapter
			}
		}

		currentSelected = -1

		// withdrawCount 1, 2 and 3 reveal slots 0, 1 and 2 with the matching picture; the third
		// draw also submits, and higher counts reveal nothing.
		tarotInfo?.let { info ->
			when(withdrawCount) {
				1 -> showTarotContent(withdrawCount - 1, info.tarotCurrentPicture)
				2 -> showTarotContent(withdrawCount - 1, info.tarotObstaclePicture)
				3 -> {
					showTarotContent(withdrawCount - 1, info.tarotResultPicture)
					submitTarotInfo(info)
				}
			}
		}
	}

	private fun submitTarotInfo(tarotRecord: TarotRecordEntity) {
		// Sends the category and content from the launch intent, with empty strings when they are
		// absent, together with the six card and position values from the fetched result.
		SolveDoubtRepository
			.submitDrawRecord(
				owner = this,
				category = intent?.getStringExtra(PARAMS_CATEGORY) ?: "",
				content = intent?.getStringExtra(PARAMS_CONTENT) ?: "",
				tarotCurrent = tarotRecord.tarotCurrent,
				tarotCurrentPlace = tarotRecord.tarotCurrentPlace,
				tarotObstacle = tarotRecord.tarotObstacle,
				tarotObstaclePlace = tarotRecord.tarotObstaclePlace,
				tarotResult = tarotRecord.tarotResult,
				tarotResultPlace = tarotRecord.tarotResultPlace
			)
			.callback { entity ->
				if (entity.success()) {
					// On success it opens the detail screen with the response and finishes this
					// one, so going back does not return to the draw. On failure the response's
					// error message is shown and the screen stays.
					TarotRecordDetailActivity.enter(this, 0, entity)
					finish()
				} else {
					shortToast(entity.errorMsg)
				}
			}
			.post()
	}
}
