/*
 * Collects a sign-off name and a receiver count for a letter whose text is passed in through
 * setData, then posts it through LetterRepository. initView starts a silent prefetch of random
 * signatures into randomSignList and builds three selectable count buttons, while initListener
 * wires the close, random-name and send actions. The random-name action takes names from the front
 * of the cached list and fetches again, with autoSetting, only once the list is empty. A
 * successful send clears the stored draft, opens a success screen, and closes both the dialog and
 * its host activity. If setData is never called, content stays empty and an empty body is sent.
 */
package com.zendelia.constellation.view.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.useEmoji
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.commonutils.CollectionUtil
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.letter.LetterSendSuccessActivity
import com.zendelia.constellation.activities.letter.paper.LetterPaperEnum
import com.zendelia.constellation.base.MyBaseDialog
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.constellation.entity.RandomSignNameEntity
import com.zendelia.constellation.repository.letter.LetterRepository

class WriteLetterSettingDialog : MyBaseDialog() {

    private var content: String = ""

    /**
     * Null until the first fetch succeeds. Entries are removed as they are shown, so each
     * suggestion appears once per fetch.
     */
    private var randomSignList: MutableList<RandomSignNameEntity.ItemEntity>? = null

    /**
     * Zero means no count has been chosen yet, and sendLetter rejects any value of zero or below.
     */
    private var receiverCount: Int = 0
    /**
     * Holds the currently selected count button so that choosing another one can unselect it.
     */
    private var lastSelectedView: View? = null

    /**
     * With autoSetting false (the initial prefetch), the list is only stored and failures stay
     * silent. With true (a user tap), the first entry goes straight into the name field, or a
     * toast shows when the list is empty or the request fails.
     */
    private fun realGetRandomName(autoSetting: Boolean = false) {
        LetterRepository.getRandomSignName(this).callback({
            if (success(it)) {
                randomSignList = it.list
                if (autoSetting) {
                    if (!CollectionUtil.isEmpty(randomSignList)) {
                        view?.findViewById<AppCompatEditText>(R.id.nameEdit)?.let { nameEdit ->
                            val entity = randomSignList?.removeFirstOrNull()
                            nameEdit.setText(entity?.signature ?: "")
                        }
                    } else {
                        shortToast("暂无灵感，请稍后重试")
                    }
                }
            } else {
                if (autoSetting) {
                    shortToast(it.errorMsg)
                }
            }
        }).get()
    }

    private fun realSendLetter(receiverName: String, receiverCount: Int) {
        // Falls back to the default paper's enum name when no paper choice was cached.
        val letterPaperName = CacheTool.getString(
            "default_letter_paper_name",
            LetterPaperEnum.LETTER_PAPER_DEFAULT.name
        )
        LetterRepository.sendLetter(
            this,
            content,
            receiverName,
            receiverCount,
            letterPaperName
        ).callback({
            if (success(it)) {
                // The stored draft is cleared only after the server accepts the letter, so a
                // failed send leaves the draft in place.
                CacheTool.put("letter_draft", "")
                startActivity(Intent(reqActivity(), LetterSendSuccessActivity::class.java))
                dismissDialog()
                // Also finishes the host activity that opened the dialog.
                activity?.finish()
            } else {
                shortToast(it.errorMsg)
            }
        }).post()
    }

    private fun sendLetter() {
        // Validation order matters: an empty name is reported before a missing count.
        val name = view?.findViewById<AppCompatEditText>(R.id.nameEdit)!!.text.toString()
        if (TextUtils.isEmpty(name)) {
            shortToast("请先输入落款署名")
            return
        }
        if (receiverCount <= 0) {
            shortToast("请先选择收信人数")
            return
        }
        realSendLetter(name, receiverCount)
        // The keyboard is hidden as soon as the request starts, without waiting for the result.
        KeyboardUtils.hideSoftInput(reqActivity())
    }

    /**
     * Example: if the prefetch returned three names, three taps fill them in turn. The fourth tap
     * finds the list empty and fetches again with autoSetting true.
     */
    private fun setRandomName() {
        if (CollectionUtil.isEmpty(randomSignList)) {
            realGetRandomName(true)
        } else {
            val entity = randomSignList?.removeFirstOrNull()
            val str = entity?.signature ?: ""
            view?.findViewById<AppCompatEditText>(R.id.nameEdit)!!.setText(str)
            // Moves the cursor to the end of the inserted name.
            view?.findViewById<AppCompatEditText>(R.id.nameEdit)!!.setSelection(str.length)
        }
    }

    override fun initListener() {
        super.initListener()

        view!!.findViewById<View>(R.id.closeIcon).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_SEND_SETTING_DIALOG_CLOSE))
            dismissDialog()
        }

        view!!.findViewById<View>(R.id.randomNameText).onClick {
            setRandomName()
            // The tracking event is recorded after the action runs, even when the action only
            // showed a toast.
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_SEND_SETTING_DIALOG_RANDOM))
        }

        view!!.findViewById<View>(R.id.sendText).onClick {
            sendLetter()
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_SEND_SETTING_DIALOG_SEND))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Prefetching lets the first random tap usually fill a name without waiting on the
        // network.
        realGetRandomName()

        view!!.findViewById<TextView>(R.id.nameEdit).useEmoji()

        ViewBgUtil.setRoundBackground(view?.findViewById(R.id.contentLayout), Color.WHITE, getDp(16))
        ViewBgUtil.setStrokeBackground(
            view?.findViewById(R.id.editLayout),
            Color.parseColor("#F7F7F7"),
            Color.parseColor("#E6E6E6"),
            getDp(1),
            getDp(22)
        )
        ViewBgUtil.setRoundBackground(view?.findViewById(R.id.sendText), ResourceUtil.getColor(R.color.colorMain), getDp(22))

        view?.findViewById<LinearLayout>(R.id.receiverCountLayout)!!.setDividerDrawable(ViewBgUtil.createSizedColorDrawable(Color.TRANSPARENT, getDp(16), getDp(16)))
        // Creates buttons labelled 1 to 3. On click, the label text is parsed back into
        // receiverCount.
        for (index in 1..3) {
            val view = AppCompatTextView(reqActivity())
            view.gravity = Gravity.CENTER
            view.text = index.toString()
            view.textSize = 16f
            // Both the text colour and the background follow the selected state, so toggling
            // isSelected is enough to restyle a button.
            ViewBgUtil.setTextColorState(view, android.R.attr.state_selected, intArrayOf(Color.WHITE, Color.parseColor("#80FF834D")))
            ViewBgUtil.setStateResBackground(view, android.R.attr.state_selected, intArrayOf(R.drawable.xuanzhong_bg, R.drawable.weixuanzhong_bg))
            this.view?.findViewById<LinearLayout>(R.id.receiverCountLayout)!!.addView(view)

            view.onClick {
                BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_SEND_SETTING_DIALOG_NUM).putExtra("category", index.toString()))
                // Tapping the already selected button only logs the event. There is no way to
                // deselect, so once a count is chosen it stays positive.
                if (it.isSelected) {
                    return@onClick
                }
                it.isSelected = true
                // Example: tapping the button labelled 2 sets receiverCount to 2, and then the
                // previously selected button is unselected.
                receiverCount = view.text.toString().toInt()
                lastSelectedView?.isSelected = false
                lastSelectedView = it
            }
        }

        BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_SEND_SETTING_DIALOG))
    }

    /**
     * Returns the dialog so the call can be chained. The content is later sent unchanged as the
     * letter body.
     */
    fun setData(content: String): MyBaseDialog {
        this.content = content
        return this
    }

    override fun getLayoutID() = R.layout.dialog_write_letter_seting

    override fun getGravity() = Gravity.CENTER
}
