/*
 * Second step of the new-user guide. It shows the user's nickname, reveals an animated next button
 * after a delay, and on a tap logs a click event and opens the third guide screen.
 */
package com.zendelia.constellation.activities.splash

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runDelay
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.utils.AuthorityTool

import org.jetbrains.anko.intentFor

class Guide2Activity : MyBaseActivity() {

    override fun getLayoutResId(): Int = 2131492992

    override fun initListener() {
        // The click event is added before navigating, so it is queued even though this activity
        // finishes right after.
        findViewById<LottieAnimationView>(R.id.next).onClick {
            BuryTaskTool.add(
                YocButtonItem(
                    ButtonCode.GUIDE_SECOND_NEXT_STEP
                )
            )

            startActivity(intentFor<Guide3Activity>())
            // Finishing takes this step off the back stack, so Back on the third screen does not
            // return here.
            finish()
        }
    }

    override fun initViews() {
        // Falls back to an empty string when there is no session or no nickname.
        findViewById<AppCompatTextView>(R.id.nickName).text = AuthorityTool.getSession()?.userBasicInfo?.nickName.orEmpty()

        val nextStepBtn = R.id.next
        findViewById<LottieAnimationView>(nextStepBtn).setAnimation("guide_btn_bg2.zip")

        // After 2500 ms the button is made visible and its animation starts.
        findViewById<LottieAnimationView>(nextStepBtn).runDelay(2500) {
            findViewById<LottieAnimationView>(nextStepBtn)?.visibility = View.VISIBLE
            findViewById<LottieAnimationView>(nextStepBtn)?.playAnimation()
        }
    }

    override fun getToolbarStyle(): Int = 0

    override fun needRequestData(): Boolean = false

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.NEW_USER_GUIDE_02)
    }

}
