/*
 * Binds each LaucherFun entry of the main screen list to an item_main row: the entry chooses which
 * Lottie file plays and where it sits, and a tap on the row records a bury event and opens the
 * matching screen or dialog. Rows are recycled, so every bind resets the margins, restarts the
 * animation and sets a new click listener that captures the current item. Taps do nothing while
 * MainActivity.allowClickEturntable is false.
 */
package com.zendelia.constellation

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.constellation.MainAdapter.LaucherFun
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.constellation.activities.letter.LetterGuideActivity
import com.zendelia.constellation.activities.solvedoubt.TarotPuzzleActivity
import com.zendelia.constellation.activities.solvetrouble.AllaySorrowGuideActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.view.dialog.DevelopDialog

class MainAdapter(data: MutableList<LaucherFun>?) :
    BaseAdapter<LaucherFun>(R.layout.item_main, data) {

    /**
     * Entries of the launcher list; DEVELOP has no branch of its own and is handled by the else
     * branches below.
     */
    enum class LaucherFun {
        LETTER, TROUBLE, TAROT, DEVELOP
    }

    override fun convert(holder: BaseViewHolder, item: LaucherFun) {
        val lottie = holder.getView<LottieAnimationView>(R.id.mLottie)
        // Mutates the existing ConstraintLayout params in place; they only reach the view when
        // reassigned after the when block.
        val marker = lottie.layoutParams as ConstraintLayout.LayoutParams
        when (item) {
            LaucherFun.LETTER -> {
                marker.bottomMargin = 78.dp
                marker.leftMargin = 6.dp
                // Cancelling before loading stops a recycled row from carrying on with the
                // previous item's animation.
                lottie.cancelAnimation()
                lottie.setAnimation("write_message_anim.zip")
                lottie.playAnimation()
            }
            //烦忧解答
            LaucherFun.TROUBLE -> {
                marker.bottomMargin = 83.dp
                marker.leftMargin = 0
                lottie.cancelAnimation()
                lottie.setAnimation("index_trouble.zip")
                lottie.playAnimation()
            }
            //缤纷塔罗
            LaucherFun.TAROT -> {
                marker.bottomMargin = 83.dp
                marker.leftMargin = 0
                lottie.cancelAnimation()
                lottie.setAnimation("index_tarot.zip")
                lottie.playAnimation()
            }
            else -> {
                marker.bottomMargin = 83.dp
                marker.leftMargin = 0
                lottie.cancelAnimation()
                lottie.setAnimation("develop.zip")
                lottie.playAnimation()
            }
        }
        // Reassigning the params makes the view request a new layout, so the changed margins are
        // applied.
        lottie.layoutParams = marker
        // Each bind replaces the listener, so the tap always acts on the item bound last.
        holder.getView<View>(R.id.mRoot).onClick {
            if (!MainActivity.allowClickEturntable)
                return@onClick
            when (item) {
                LaucherFun.LETTER -> {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.MAIN_TOUCH_TROUBLE_CLICK))
                    LetterGuideActivity.enter(context)
                }
                LaucherFun.TROUBLE -> {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_TROUBLE))
                    AllaySorrowGuideActivity.enter(context)
                }
                LaucherFun.TAROT -> {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.HOME_TAROT))
                    context.startActivity(Intent(context, TarotPuzzleActivity::class.java))
                }
                else -> {
                    BuryTaskTool.add(YocButtonItem(ButtonCode.DEVELOP_FUN_CLICK))
                    // Needs the adapter's context to be an AppCompatActivity, because the dialog
                    // is shown through its supportFragmentManager.
                    DevelopDialog().showDialog((context as AppCompatActivity).supportFragmentManager)
                }
            }
        }
    }
}
