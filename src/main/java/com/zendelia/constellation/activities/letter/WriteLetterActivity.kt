/*
 * Hosts the screen for writing a new letter or replying to an existing one, choosing between the
 * two from the letter id passed in the intent. initViews reads that id and the cached paper style,
 * and bindDataForView restores the saved draft and builds the paper picker. Picking a paper calls
 * changeLetterPaper, which sets the editor's padding, background and margins. The keyboard
 * listener later adjusts the bottom padding using values that mirror those paper settings. Sending
 * either posts a reply directly or hands the text to a settings dialog, and the back press saves
 * or clears the shared draft before leaving.
 */
package com.zendelia.constellation.activities.letter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.containsEmojiLength
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runDelay
import com.zendelia.common.http.RestClient
import com.zendelia.common.message.MsgHelper
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.letter.paper.LetterPaperEnum
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.LetterBorderDrawable
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import com.zendelia.constellation.view.dialog.ConfirmDialog
import com.zendelia.constellation.view.dialog.WriteLetterSettingDialog

import kotlinx.android.synthetic.main.activity_write_letter.*

/**
 * 写(回)信界面
 */
class WriteLetterActivity : MyBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_write_letter
    }

    // Zero means a new letter and any positive value means a reply to that letter; nearly every
    // branch and tracking code in this class switches on this test.
    private var letterId = 0L
    // Item view currently shown as selected in the paper list, kept so the next click can clear
    // its highlight and check mark without rebinding the list.
    private var lastSelectedView: View? = null

    //cache默认值为默认白纸
    private var letterPaperStyle: LetterPaperEnum = LetterPaperEnum.LETTER_PAPER_DEFAULT

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun needRequestData(): Boolean {
        return false
    }

    companion object {
        const val PARAMS_KEY_ID = "id"

        /**
         * A positive id opens the reply screen at once. Otherwise the server is asked whether
         * writing is allowed: on success the screen opens, on failure the error is toasted only
         * when the context is a MyBaseActivity. The optional action runs after either result.
         */
        fun enter(context: Context, id: Long = 0L, action: (() -> Unit)? = null) {
            if (id > 0) {
                val intent = Intent(context, WriteLetterActivity::class.java)
                intent.putExtra(PARAMS_KEY_ID, id)
                context.startActivity(intent)
            } else {
                LetterRepository.checkWriteLetterStatus(this).callback({
                        if (it.success()) {
                            context.startActivity(
                                Intent(context, WriteLetterActivity::class.java)
                            )
                        } else {
                            if (context is MyBaseActivity) {
                                context.shortToast(it.errorMsg)
                            }
                        }
                        action?.invoke()
                    }).get()
            }
        }
    }

    // Each paper sets the divider mode, padding, background and ConstraintLayout margins together.
    // The bottom margins used here (70, 71, 71, 68 dp) and the bottom paddings (82, 84, 80, 30 dp)
    // are repeated in the soft-input listener, so both places must change together.
    private fun changeLetterPaper(value: LetterPaperEnum) {
        when (value) {
            LetterPaperEnum.LETTER_PAPER_BLUE -> {
                contentEdit.dividerEnable(true)
                contentEdit.setPadding(30.dp, 115.dp, 30.dp, 82.dp)
                contentEdit.setBackgroundResource(R.drawable.letter_paper_blue)
                (contentEdit.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    leftMargin = 14.dp
                    rightMargin = 13.dp
                    bottomMargin = 70.dp
                }
            }
            LetterPaperEnum.LETTER_PAPER_GREEN -> {
                contentEdit.dividerEnable(true)
                contentEdit.setPadding(35.dp, 108.dp, 23.dp, 84.dp)
                // Layer 0 is the paper background and layer 1 is the divider bitmap, tiled in both
                // directions so it fills whatever area the inset leaves.
                val drawList =
                    arrayOf(
                        ResourceUtil.getDrawable(R.drawable.letter_plum_bg),
                        ResourceUtil.getDrawable(R.drawable.letter_green_divider)
                    )
                (drawList[1] as BitmapDrawable).setTileModeXY(
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT
                )
                val layerDraw = LayerDrawable(drawList).apply {
                    // Insets the divider layer by 30dp left, 20dp top, 8dp right and 36dp bottom,
                    // in the argument order of LayerDrawable.setLayerInset.
                    setLayerInset(1, (30.dp), (20.dp), (8.dp), (36.dp))
                }
                ViewCompat.setBackground(contentEdit, layerDraw)
                (contentEdit.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    leftMargin = 9.dp
                    rightMargin = 19.dp
                    bottomMargin = 71.dp
                }
            }

            LetterPaperEnum.LETTER_PAPER_GIRL -> {
                contentEdit.dividerEnable(true)
                contentEdit.setPadding((40.dp), (160.dp), (40.dp), (80.dp))

                //画布长度
                val paperHeight =
                    ScreenUtil.getScreenHeight() - ScreenUtil.getToolbarTotalHeight() - (240.dp)
                // Three layers: a gray background and two LetterBorderDrawable layers built from
                // the computed paper height, with the first made 42dp shorter than the second.
                val drawlist = arrayOf(
                    ResourceUtil.getDrawable(R.drawable.letter_gray_bg),
                    LetterBorderDrawable(
                        paperHeight - 42.dp,
                        33f.dp,
                        146f.dp
                    ),
                    LetterBorderDrawable(
                        paperHeight,
                        ScreenUtil.getScreenWidth() - 40f.dp,
                        128f.dp
                    )
                )
                val layerDraw = LayerDrawable(drawlist)
                ViewCompat.setBackground(contentEdit, layerDraw)
                (contentEdit.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    leftMargin = 3.dp
                    rightMargin = 7.dp
                    bottomMargin = 71.dp
                }
            }

            else -> {
                // Every other style, including the default white paper, uses the two-argument
                // divider call and the smallest padding.
                contentEdit.dividerEnable(true, true)
                contentEdit.setPadding(33.dp, 30.dp, 33.dp, 30.dp)
                contentEdit.setBackgroundResource(R.drawable.letter_paper_default)
                (contentEdit.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    leftMargin = 11.dp
                    rightMargin = 11.dp
                    bottomMargin = 68.dp
                }
            }
        }
    }

    private fun replyLetter(letterId: Long, content: String) {
        // The paper choice is sent by its enum name, the same string that is stored as the default
        // paper in the cache.
        LetterRepository.replyLetter(
                this@WriteLetterActivity,
                letterId,
                content,
                letterPaperStyle.name
            ).callback({
                // On success the keyboard is hidden, open letter details are told to refresh, the
                // draft is cleared, the success screen is opened and this screen finishes; on
                // failure only the server's error message is shown.
                if (it.success()) {
                    KeyboardUtils.hideSoftInput(this@WriteLetterActivity)
                    MsgHelper.send(UserEvent.refreshLetterDetail, Unit)
                    //回复信件成功后，删除本地保存的草稿
                    CacheTool.put("letter_draft", "")
                    LetterSendSuccessActivity.enter(this@WriteLetterActivity, true)
                    finish()
                } else {
                    shortToast(it.errorMsg)
                }
            }
        ).post()
    }

    // Checks the length first and stops with a hint below 50 characters, counted by
    // containsEmojiLength. Replies are posted directly, while new letters go to
    // WriteLetterSettingDialog along with the text, so this screen never posts a new letter
    // itself.
    private fun sendLetter(letterId: Long) {
        val content = contentEdit.text.toString()
        if (content.containsEmojiLength() < 50) {
            //不足50个字时提示，根据id大于0判断写信或者回信
            if (letterId > 0) {
                shortToast("多写几句吧，用心在现\n在是难能可贵的事情啦~")
            } else {
                shortToast("还不到50个字呢，详细描述你烦恼\n的事，可获得陌生人的详细解答呦~")
            }
            return
        }

        if (letterId > 0) {
            replyLetter(letterId, content)
        } else {
            WriteLetterSettingDialog().setData(content).showDialog(supportFragmentManager)
        }
        // Runs after both the reply call and the dialog call, but not after the early return for
        // short text, so the keyboard stays open while the user keeps typing.
        KeyboardUtils.hideSoftInput(this@WriteLetterActivity)
    }

    // Set in initViews to the reply or write page code and returned through bindBuryArgs.
    var buryArgs: PageRecord? = null

    override fun bindBuryArgs(): PageRecord? {
        return buryArgs
    }

    override fun bindDataForView() {
        super.bindDataForView()
        //预填处理
        val draftString = CacheTool.getString("letter_draft")
        // The draft key is shared by writing and replying, so text saved on one screen shows up
        // when the other is opened. Placing the selection at the draft's length puts the cursor at
        // its end.
        contentEdit.setText(draftString)
        contentEdit.setSelection(draftString.length)
        //初始化信纸列表
        initLetterPaperAdapter()
        //设置键盘弹出
        KeyboardUtils.showSoftInput(contentEdit)
    }

    fun initLetterPaperAdapter() {
        paperRecyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        val divideDecoration = DividerItemDecoration(this, RecyclerView.HORIZONTAL).apply {
            setDrawable(ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT, 15.dp, 15.dp))
        }
        paperRecyclerView.addItemDecoration(divideDecoration)

        // The icon order has to line up with LetterPaperEnum: a row is drawn as selected when its
        // position equals the current style's ordinal, and a click turns the clicked position back
        // into a style through getValueByIndex.
        val dataList = arrayListOf<Int>().apply {
            add(R.drawable.letter_icon_default)
            add(R.drawable.letter_icon_blue)
            add(R.drawable.letter_icon_girl)
            add(R.drawable.letter_icon_green)
        }

        val letterAdapter = object :
            BaseAdapter<Int>(R.layout.item_letter_paper_icon, dataList) {

            override fun convert(holder: BaseViewHolder, item: Int) {
                val backgroundView = holder.getView<View>(R.id.paperIcon)
                // The stroke is transparent normally and red only in the selected state, so
                // setting isSelected on the item view is all it takes to highlight it.
                ViewBgUtil.setStateStrokeBackground(
                    backgroundView,
                    android.R.attr.state_selected,
                    intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT),
                    intArrayOf(Color.TRANSPARENT, ResourceUtil.getColor(R.color.red_color)),
                    1.5f.dp.toInt(),
                    4.dp
                )

                holder.setImageResource(R.id.paperIcon, item)
                holder.itemView.isSelected = (letterPaperStyle.ordinal == holder.adapterPosition)
                val markView = holder.getView<View>(R.id.checkIcon)
                markView.visibility = if (!holder.itemView.isSelected) View.GONE else View.VISIBLE
                if (holder.itemView.isSelected) {
                    // Records the bound view of the current style so that the first click after
                    // the list is built can clear the original highlight.
                    lastSelectedView = holder.itemView
                }
            }
        }
        // Clears the old highlight, marks the clicked view, applies the new paper to the editor
        // and caches the style name as the default for the next visit. It also logs a click event
        // with the style's desc, using the reply or write code.
        letterAdapter.setOnItemClickListener { _, view, position ->
            lastSelectedView?.isSelected = false
            lastSelectedView?.findViewById<View>(R.id.checkIcon)?.visibility = View.GONE
            view.isSelected = true
            view.findViewById<View>(R.id.checkIcon).visibility = View.VISIBLE
            letterPaperStyle = LetterPaperEnum.getValueByIndex(position)

            changeLetterPaper(letterPaperStyle)

            lastSelectedView = view

            //修改完就执行缓存
            CacheTool.put(
                "default_letter_paper_name",
                letterPaperStyle.name
            )
            val buttonCode = if (letterId > 0) {
                ButtonCode.REPLY_LETTER_CHOSE_PAPER
            } else {
                ButtonCode.TOUCH_TROUBLE_WRITE_LETTER_CHOSE_PAPER
            }
            BuryTaskTool.add(YocButtonItem(buttonCode).putExtra("category", letterPaperStyle.desc))
        }
        paperRecyclerView.adapter = letterAdapter
    }

    override fun initListener() {
        // Hides this button and the keyboard, then shows the keyboard button and the paper list
        // 250 ms later, after the hide call has been made.
        letterPaperText.onClick {
            it.visibility = View.GONE
            KeyboardUtils.hideSoftInput(this@WriteLetterActivity)
            it.runDelay(250L) {
                keyboardText.visibility = View.VISIBLE
                paperRecyclerView.visibility = View.VISIBLE
            }
            if (letterId > 0) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLY_LETTER_WRITE_PAPER))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_WRITE_LETTER_WRITE_PAPER))
            }
        }

        // Reverses the paper button: the paper list is hidden and the keyboard is shown again.
        keyboardText.onClick {
            it.visibility = View.GONE
            letterPaperText.visibility = View.VISIBLE
            paperRecyclerView.visibility = View.GONE
            KeyboardUtils.showSoftInput()
            if (letterId > 0) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLY_LETTER_KEYBOARD))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_WRITE_LETTER_KEYBOARD))
            }
        }

        // A height above zero means the keyboard is open. The paper panel's bottom margin always
        // follows the keyboard height, so it sits above an open keyboard and drops to 0 when it
        // closes.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            (paperLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = height
            }
            if (height > 0) {
                // The editor's bottom padding becomes the keyboard height minus the style's bottom
                // margin less 44dp. For blue that is 70dp − 44dp = 26dp, so with a 900px keyboard
                // at density 3 the padding is 900 − 78 = 822px.
                val toolbarHeight = 44.dp
                val updatehigh = when (letterPaperStyle) {
                    LetterPaperEnum.LETTER_PAPER_BLUE -> 70.dp
                    LetterPaperEnum.LETTER_PAPER_GREEN -> 71.dp
                    LetterPaperEnum.LETTER_PAPER_GIRL -> 71.dp
                    else -> 68.dp
                } - toolbarHeight

                contentEdit.setPadding(
                    contentEdit.paddingLeft,
                    contentEdit.paddingTop,
                    contentEdit.paddingRight,
                    (height - updatehigh).toInt()
                )
                //recyclerview隐藏
                keyboardText.visibility = View.GONE
                // Opening the keyboard by tapping the editor also closes the paper list and brings
                // back the paper button.
                letterPaperText.visibility = View.VISIBLE
                paperRecyclerView.visibility = View.GONE
            } else {
                // Once the keyboard closes, the bottom padding goes back to the same per-style
                // value that changeLetterPaper set.
                val bottom = when (letterPaperStyle) {
                    LetterPaperEnum.LETTER_PAPER_BLUE -> 82.dp
                    LetterPaperEnum.LETTER_PAPER_GREEN -> 84.dp
                    LetterPaperEnum.LETTER_PAPER_GIRL -> 80.dp
                    else -> 30.dp
                }
                contentEdit.setPadding(
                    contentEdit.paddingLeft,
                    contentEdit.paddingTop,
                    contentEdit.paddingRight,
                    bottom
                )
            }
        }

        //字数不足50时提示还需输入的字数
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val charLength = s.toString().containsEmojiLength()
                // Shows how many characters are still needed only while the count is between 1 and
                // 49. For example, 30 characters shows that 20 more are needed. Empty text or 50
                // or more characters hides the hint.
                if (charLength in 1..49) {
                    wordCountText.visibility = View.VISIBLE
                    wordCountText.text = "至少还需要输入${50 - charLength}个字"
                } else {
                    wordCountText.visibility = View.GONE
                }
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })
    }

    override fun initViews() {
        // Falls back to the default paper's name when nothing is cached, so a style is applied
        // before the user makes any choice.
        val paperName = CacheTool.getString(
            "default_letter_paper_name",
            LetterPaperEnum.LETTER_PAPER_DEFAULT.name
        )
        letterPaperStyle = LetterPaperEnum.getValueOf(paperName)
        changeLetterPaper(letterPaperStyle)
        // A missing intent or a missing extra both result in 0, which selects write mode.
        letterId = intent?.getLongExtra(PARAMS_KEY_ID, 0) ?: 0L
        // Reply mode sets the title, the arrow send icon, the hint text about reply etiquette and
        // the reply page code. Write mode sets a different title, icon and page code and keeps the
        // layout's hint.
        if (letterId > 0) {
            toolbar.setTitleText("回信")
            toolbar.setRightIcon(R.drawable.letter_arrow_right) {
                sendLetter(letterId)
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLY_LETTER_LETTER_ARROWS))
            }

            contentEdit.hint =
                "记得我们的约定哟：1.以自己的方式思考；2.用平等的姿态回复；3.不要伤害任何人"
            buryArgs = YocBuryArgs(PageCode.REPLY_LETTER)
        } else {
            toolbar.setTitleText("写信")
            toolbar.setRightIcon(R.drawable.ic_letter_send_right) {
                sendLetter(letterId)
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_WRITE_LETTER_ARROWS))
            }
            buryArgs = YocBuryArgs(PageCode.WRITE_LETTER)
        }
        toolbar.hideBackIcon()
        // The cancel text closes the screen directly through finish, so it skips the draft prompt
        // in onBackPressed; it only records a click event first.
        toolbar.setLeftText("取消") {
            if (letterId > 0) {
                BuryTaskTool.add(YocButtonItem(ButtonCode.REPLY_LETTER_LETTER_CANCEL))
            } else {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_WRITE_LETTER_CANCEL))
            }
            finish()
        }
        toolbar.leftText.apply {
            textSize = 14f
            setTextColor(ResourceUtil.getColor(R.color.third_text_color))
        }
        //top添加一个状态栏的高度
        (contentEdit.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Pushes the editor below both the status bar and the toolbar, whose heights are added
            // together here.
            topMargin = ScreenUtil.getStatusBarHeight(this@WriteLetterActivity) +
                    ResourceUtil.getDimensionPixelSize(R.dimen.toolbar_height)
        }
    }

    override fun onBackPressed() {
        // The soft-input listener registered in initListener is removed on each exit path below.
        val s = contentEdit.text.toString()
        // An empty editor exits at once without touching the cached draft.
        if (TextUtils.isEmpty(s)) {
            KeyboardUtils.unregisterSoftInputChangedListener(window)
            super.onBackPressed()
        } else {
            // The dialog's cancel button is the one labelled to save and stores the current text
            // as the draft, while the confirm button is the one labelled not to save and clears
            // it. Both then leave the screen the normal way.
            ConfirmDialog.Builder()
                .titleText("是否需要保存已写内容")
                .cancelText("保存")
                .confirmText("不保存")
                .cancelCallback {
                    //点击保存按钮进行内容的存储
                    CacheTool.put("letter_draft", s)
                    KeyboardUtils.unregisterSoftInputChangedListener(window)
                    super.onBackPressed()
                }
                .confirmCallback {
                    //点击不保存时将文本清空
                    CacheTool.put("letter_draft", "")
                    KeyboardUtils.unregisterSoftInputChangedListener(window)
                    super.onBackPressed()
                }
                .showDialog(supportFragmentManager)
        }
    }
}
