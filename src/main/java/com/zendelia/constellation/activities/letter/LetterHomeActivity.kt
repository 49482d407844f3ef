/*
 * Hosts two tabs of LetterFragment lists, plus a button that opens the letter-writing screen. On
 * start, checkDispatch asks whether new letters can be handed out, requests the hand-out if so,
 * and only then opens the first tab. refreshUnread updates both tab dots, and it runs on every
 * resume and on each refreshLetterUnreadStatus event.
 */
package com.zendelia.constellation.activities.letter

import android.view.View
import androidx.fragment.app.Fragment
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.global.UserEvent
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.letter.LetterRepository
import kotlinx.android.synthetic.main.activity_letter_home.*

/**
 * 碰个烦恼邮局：收到的信 / 我的回信两个列表，写信入口，到点分发新信
 */
class LetterHomeActivity : MyBaseActivity() {

    // Holds one slot per tab, indexed by tab number. A fragment is created the first time its tab
    // is opened and is kept afterwards.
    private val fragments = arrayOfNulls<Fragment>(2)

    override fun bindBuryArgs(): PageRecord = YocBuryArgs(PageCode.LETTER_HOME)

    override fun getLayoutResId() = R.layout.activity_letter_home

    override fun getToolbarStyle() = 2

    override fun needRequestData() = false

    override fun initViews() {
        toolbar.setTitle("碰个烦恼邮局")
        // The top padding equals the toolbar's total height, so content starts below the toolbar.
        homeLayout.setPadding(0, ScreenUtil.getToolbarTotalHeight(), 0, 0)
        // No tab is shown until this check answers, because every path of checkDispatch ends with
        // switchTab(0).
        checkDispatch()
    }

    override fun initListener() {
        receivedTab.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_RECEIVED_LETTER))
            switchTab(0)
        }
        repliedTab.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_REPLY_LETTER))
            switchTab(1)
        }
        writeText.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.TOUCH_TROUBLE_LETTER_WRITE))
            ToWriterLetterActivity.enter(this)
        }
        // Any read-status change re-queries both unread counts.
        UserEvent.refreshLetterUnreadStatus.observe(this) { refreshUnread() }
    }

    override fun onResume() {
        super.onResume()
        // Recounts unread letters on each return to this screen.
        refreshUnread()
    }

    /** Tab 0 lists received letters (LetterFragment type 1), tab 1 my replies (type 2). */
    private fun switchTab(index: Int) {
        receivedTab.isSelected = index == 0
        repliedTab.isSelected = index == 1
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            if (i == index) {
                if (fragment == null) {
                    // Tab index i maps to LetterFragment type i + 1, so tab 0 is received letters
                    // (1) and tab 1 is replies (2).
                    fragments[i] = LetterFragment.getInstance(i + 1).also { transaction.add(R.id.letterContainer, it) }
                } else {
                    // Existing fragments are shown or hidden rather than replaced, so each one
                    // keeps its loaded list and scroll position.
                    transaction.show(fragment)
                }
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
        }
        // switchTab is called from network callbacks that may arrive after the state has been
        // saved. Allowing state loss avoids the exception a plain commit would throw there.
        transaction.commitAllowingStateLoss()
    }

    /**
     * When the next batch is due, asks the server to hand out letters, then shows the received list
     * (loaded once, after the hand-out: an equal list request still running would be dropped).
     */
    private fun checkDispatch() {
        LetterRepository.getNextLetterDispatchTime(this).callback { time ->
            if (!time.success() || !time.canYouReceive) {
                // Rounds up to whole minutes, with intervals read as seconds: 61 gives (61+59)/60
                // = 2, and 60 gives 1.
                if (time.success()) dispatchText.text = "下一批信件将在${(time.intervals + 59) / 60}分钟后送达"
                // On failure, or when no letters are due, the first tab still opens.
                switchTab(0)
                return@callback
            }
            LetterRepository.requestDispatchLetter(this).callback {
                if (it.success()) {
                    dispatchText.text = if (it.distributedNumber > 0) "收到${it.distributedNumber}封新的来信" else "暂时没有新的来信"
                    // New letters may have arrived, so the tab dots are recounted.
                    refreshUnread()
                }
                // Runs whether or not the hand-out succeeded.
                switchTab(0)
            }.post()
        }.get()
    }

    private fun refreshUnread() {
        LetterRepository.getReceivedUnreadCount(this).callback {
            // A failed request hides the dot, as a count of zero does.
            receivedDot.visibility = if (it.success() && it.number > 0) View.VISIBLE else View.GONE
        }.get()
        LetterRepository.getReplyUnreadCount(this).callback {
            repliedDot.visibility = if (it.success() && it.number > 0) View.VISIBLE else View.GONE
        }.get()
    }
}
