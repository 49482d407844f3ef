/*
 * Runs the first step of the new-user guide. It shows the session's nickname and a zero-padded
 * login number that starts a flip animation. A Lottie "next" button starts playing after 400ms,
 * and the backdrop picture is chosen by the user's sex. Tapping next logs a button event and opens
 * Guide3Activity when the cached "tarot_switch" flag is false, otherwise Guide2Activity. It then
 * finishes this screen.
 */
package com.zendelia.constellation.activities.splash

import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.runDelay
import com.zendelia.common.utils.CacheTool
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.view.NumberFlipView

import java.text.DecimalFormat

import org.jetbrains.anko.startActivity

class Guide1Activity : MyBaseActivity() {

    override fun bindBuryArgs(): PageRecord = YocBuryArgs(PageCode.NEW_USER_FIRST)

    override fun getToolbarStyle(): Int = 0

    override fun getLayoutResId(): Int = R.layout.activity_guide_1

    override fun initViews() {
        findViewById<AppCompatTextView>(R.id.nickName).text = AuthorityTool.session?.userBasicInfo?.nickName
        findViewById<NumberFlipView>(R.id.no).run {
            // Pads to five digits: 42 shows as 00042, and a missing session shows 00000. Numbers
            // longer than five digits print in full.
            this.text = DecimalFormat("00000").format(AuthorityTool.session?.userBasicInfo?.userLoginNo ?: 0L)
            startFlip()
        }

        findViewById<LottieAnimationView>(R.id.next).run {
            setAnimation("guide_btn_bg1.zip")
            // The view is looked up again inside the delayed block, and the safe call skips
            // playback when that lookup returns null.
            runDelay(400) {
                this@Guide1Activity.findViewById<LottieAnimationView>(R.id.next)?.playAnimation()
            }
        }
        findViewById<ImageView>(R.id.backImg).let {
            // A missing sex counts as "WOMAN" and shows the female picture; any other value shows
            // the male one.
            it.setBackgroundResource(if ((AuthorityTool.session?.userBasicInfo?.sex ?: "WOMAN") == "WOMAN") {
                R.mipmap.pic_guide_female
            } else {
                R.mipmap.pic_guide_male
            })
        }
    }

    override fun initListener() {
        findViewById<LottieAnimationView>(R.id.next).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.GUIDE_FIRST_NEXT_STEP))
            // A missing key defaults to true, which leads to Guide2Activity.
            if (!CacheTool.getBoolean("tarot_switch", true)) {
                startActivity<Guide3Activity>()
            } else {
                startActivity<Guide2Activity>()
            }
            // Finishing removes this step from the back stack, so pressing back from the next step
            // does not return here.
            finish()
        }
    }

    /**
     * The guide needs no server data, so the base class is told not to request any.
     */
    override fun needRequestData(): Boolean = false
}
