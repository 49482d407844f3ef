/*
 * Third step of the new-user guide, where the user picks a constellation from a ring of twelve
 * icons around a central view. Each icon is an ImageView sitting over a slightly larger Lottie
 * view at the same spot. Both are stored in lists whose indices match the enum order, so one index
 * links the icon, its highlight and its enum value. A tap swaps the previous choice back to its
 * plain drawable and highlights the new one. Submit sends the chosen name to the repository,
 * stores it in the session on success and opens the main screen.
 */
package com.zendelia.constellation.activities.splash

import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum
import com.zendelia.constellation.utils.AuthorityTool

import org.jetbrains.anko.intentFor

class Guide3Activity : MyBaseActivity() {

    override fun getLayoutResId(): Int = 2131492993

    /**
     * Filled in enum order by initConstellationView, so index i here matches lottieViews[i] and
     * constellationEnums[i].
     */
    private val imageViews = ArrayList<ImageView>()

    private val lottieViews = ArrayList<LottieAnimationView>()

    /**
     * Gives both the ring layout order and the index-to-value mapping used by the click handler.
     */
    private val constellationEnums = ConstellationEnum.values()

    override fun initListener() {
        findViewById<AppCompatTextView>(R.id.submit).onClick {
            BuryTaskTool.add(
                YocButtonItem(
                    ButtonCode.GUIDE_THIRD_CONFIRM
                )
            )
            // Without a choice only a toast is shown and no request is sent.
            if (selectConstellation != null) {

                showLoadingDialog()
                AppRepository
                    .selectConstellation(this, selectConstellation!!.name)
                    .attachToLifecycle()
                    .callback {
                        // Runs on both outcomes, so the loading dialog opened above is always
                        // closed.
                        dismissLoadingDialog()
                        if (it.success()) {
                            // Writes the chosen name into the cached session, then saves it
                            // through updateSession, so later reads of the session see the new
                            // constellation.
                            AuthorityTool.getSession()?.userBasicInfo?.constellation =
                                selectConstellation!!.name
                            AuthorityTool.updateSession(AuthorityTool.getSession())

                            // MainActivity is opened only after a successful save, and this guide
                            // screen is finished.
                            startActivity(intentFor<MainActivity>())
                            finish()
                        } else {
                            shortToast(it.errorMsg)
                        }
                    }
                    .post()
            } else {
                shortToast("请选择星座")
            }
        }
    }

    override fun initViews() {

        initConstellationView()

        // Highlights two ranges of the prompt. The first "星座" starts at index 6, giving span 6 to
        // 8. "星座运势" first appears at index 19, giving span 19 to 23.
        SpannableStringUtil.createClickSpan(findViewById(R.id.telMe),
            "告诉我，你的星座吧\n我会每天给你\n推送星座运势哟~",
            SpannableStringUtil.ClickSpan(
                "告诉我，你的星座吧\n我会每天给你\n推送星座运势哟~".indexOf("星座"),
                "告诉我，你的星座吧\n我会每天给你\n推送星座运势哟~".indexOf("星座") + 2,
                Color.parseColor("#FF834D")
            ),
            SpannableStringUtil.ClickSpan(
                "告诉我，你的星座吧\n我会每天给你\n推送星座运势哟~".indexOf("星座运势"),
                "告诉我，你的星座吧\n我会每天给你\n推送星座运势哟~".indexOf("星座运势") + 4,
                Color.parseColor("#FF834D")
            )
        )

        ViewBgUtil.setRoundBackground(
            findViewById(R.id.submit),
            Color.parseColor("#FF834D"), 20.dp
        )
    }

    override fun getToolbarStyle(): Int = 0

    override fun needRequestData(): Boolean = false

    /**
     * Null until the first icon tap. Afterwards it always holds the enum at the index of the
     * highlighted icon.
     */
    private var selectConstellation: ConstellationEnum? = null

    private fun initConstellationView() {
        // unselected drawable per constellation, in enum order
        var imagesIds = arrayOf(
            R.drawable.baiyang_n,
            R.drawable.jinniu_n,
            R.drawable.shuangzi_n,
            R.drawable.huxie_n,
            R.drawable.shizi_n,
            R.drawable.chunv_n,
            R.drawable.tiancheng_n,
            R.drawable.tianxie_n,
            R.drawable.sheshou_n,
            R.drawable.moxie_n,
            R.drawable.shuiping_n,
            R.drawable.shuangyu_n
        )

        // selected drawable per constellation, in enum order
        val selectImageIds = arrayOf(
            R.drawable.baiyang_s,
            R.drawable.jinniu_s,
            R.drawable.shuangzi_s,
            R.drawable.huxie_s,
            R.drawable.shizi_s,
            R.drawable.chunv_s,
            R.drawable.tiancheng_s,
            R.drawable.tianxie_s,
            R.drawable.sheshou_s,
            R.drawable.moxie_s,
            R.drawable.shuiping_s,
            R.drawable.shuangyu_s
        )

        // The two drawable arrays must list twelve entries in the same order as ConstellationEnum,
        // since both are read by the enum index.
        for (i in constellationEnums.indices) {
            val constellationEnum = constellationEnums[i]

            // The 62 dp Lottie view is centred on the same point as the 54 dp icon, so its
            // animation shows as a border around the icon.
            val params = ConstraintLayout.LayoutParams(62.dp, 62.dp)
            params.circleConstraint = findViewById<View>(R.id.iv).id
            params.circleRadius = 146.dp
            //半径从上开始
            params.circleAngle = i * (360f / 12)

            // Each item is placed 30 degrees after the previous one, e.g. i = 3 gives 90 degrees,
            // with 0 at the top. The icon reuses this angle so it lines up with its Lottie view.
            val angle = params.circleAngle

            val lottieView = LottieAnimationView(this)
            lottieView.visibility = View.INVISIBLE
            // The Lottie view is added before its icon, so the icon is drawn on top of it.
            findViewById<ConstraintLayout>(R.id.root).addView(lottieView, params)
            lottieViews.add(lottieView)

            val p2 = ConstraintLayout.LayoutParams(54.dp, 54.dp)
            p2.circleConstraint = findViewById<View>(R.id.iv).id
            p2.circleRadius = 146.dp
            //半径从上开始
            p2.circleAngle = angle

            val imageView = ImageView(this)
            imageView.setImageResource(imagesIds[i])
            findViewById<ConstraintLayout>(R.id.root).addView(imageView, p2)
            imageViews.add(imageView)

            imageView.onClick {
                // Resets the old choice: its plain drawable comes back and its Lottie view is
                // hidden. If the same icon is tapped again, it is reset and then highlighted again
                // at once.
                selectConstellation?.let {
                    val preIndex = constellationEnums.indexOf(it)
                    val preSelectImage = imageViews[preIndex]
                    preSelectImage.setImageResource(imagesIds[preIndex])
                    val preLottie = lottieViews[preIndex]
                    preLottie.visibility = View.INVISIBLE
                    preLottie.clearAnimation()
                }
                // The tapped view's index in imageViews is its position in the ring, and from that
                // its enum and Lottie view.
                val index = imageViews.indexOf(it)
                imageView.setImageResource(selectImageIds[index])
                selectConstellation = constellationEnums[index]
                val nowLottie = lottieViews[index]
                nowLottie.visibility = View.VISIBLE
                // The captured lottieView is the same view as nowLottie here, so the highlight
                // loops without end.
                lottieView.repeatCount = ValueAnimator.INFINITE
                nowLottie.setAnimation("guide_constellation_anim.zip")
                nowLottie.playAnimation()

                // Logs the chosen item's constellationName as the "category" extra.
                BuryTaskTool.add(
                    YocButtonItem(
                        ButtonCode.GUIDE_THIRD_CONSTELLATION
                    )
                        .putExtra("category", selectConstellation!!.constellationName)
                )
            }
        }
    }


    /**
     * Identifies this screen as the third new-user guide page for page events.
     */
    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.NEW_USER_THIRD)
    }

}
