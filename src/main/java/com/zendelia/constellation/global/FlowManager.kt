/*
 * Runs the trouble-submission wizard as one named Flow. Its shared values are seeded with
 * defaults, and a chain of steps each opens a screen. Later steps are gated by conditions on the
 * shared answers. The end block reads the answers back and posts them in a single request.
 */
package com.zendelia.constellation.global

import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.Strategy
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.activities.solvetrouble.AcceptTroubleActivity
import com.zendelia.constellation.activities.solvetrouble.AllaySorrowActivity
import com.zendelia.constellation.activities.solvetrouble.AvoidTroubleActivity
import com.zendelia.constellation.activities.solvetrouble.ComeOnTroubleActivity
import com.zendelia.constellation.activities.solvetrouble.DisAcceptTroubleActivity
import com.zendelia.constellation.activities.solvetrouble.TroubleBadEndingActivity
import com.zendelia.constellation.activities.solvetrouble.WriteTroubleActivity
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.solvetrouble.SolveTroubleRepository
import com.zendelia.constellation.utils.ToastUtil
import org.jetbrains.anko.startActivity

object FlowManager {
    /**
     * 提交烦恼流程
     */
    fun writeTroubleFlow(activity: AppCompatActivity, position: Int) {
        // Every key later read with !! gets a non-null default here; dropping one of these lines
        // would make the matching read throw a NullPointerException.
        Flow.build("submit_trouble_flow")
            .attachToLifecycle(activity)
            .shareData("position", position)
            .shareData("isAcceptable", false)
            .shareData("isAcceptableAgain", false)
            .shareData("thingToAvoid", "")
            .shareData("worstResult", "")
            .shareData("content", "")
            .next(strategy = Strategy.HANDLE_NEXT) {
                // The first two steps pass no condition lambda, unlike all later steps.
                activity.startActivity<WriteTroubleActivity>()
            }
            .next(strategy = Strategy.HANDLE_NEXT) {
                activity.startActivity<TroubleBadEndingActivity>()
            }
            .next({
                // This gate and the next test opposite values of isAcceptable, so only one of the
                // two can hold; isAcceptable=true picks this one.
                it.shareData<Boolean>("isAcceptable")!!
            }, Strategy.AUTO_SKIP_END) {
                // Compares the activity passed into writeTroubleFlow, not the screen currently on
                // top, so AllaySorrowActivity is opened only when the flow was started from
                // another screen.
                if (activity.javaClass != AllaySorrowActivity::class.java) {
                    activity.startActivity<AllaySorrowActivity>()
                }
                activity.startActivity<AcceptTroubleActivity>()
            }
            .next({
                !it.shareData<Boolean>("isAcceptable")!!
            }, Strategy.HANDLE_NEXT) {
                activity.startActivity<DisAcceptTroubleActivity>()
            }
            //以下是不接受状态
            .next({
                //不接受，并且再次判断仍不接受
                !it.shareData<Boolean>("isAcceptable")!! && !it.shareData<Boolean>("isAcceptableAgain")!!
            }, Strategy.HANDLE_NEXT) {
                // Gated on a refusal on both questions, e.g. isAcceptable=false and
                // isAcceptableAgain=false.
                activity.startActivity<AvoidTroubleActivity>()
            }
            .next({
                //不接受，并且要努力遗忘对象不为空
                !it.shareData<Boolean>("isAcceptable")!!
                        && !it.shareData<Boolean>("isAcceptableAgain")!!
                        && !TextUtils.isEmpty(it.shareData<CharSequence>("thingToAvoid"))
            }, Strategy.AUTO_SKIP_END) {
                // Needs a non-empty thingToAvoid as well; e.g. false, false and "exams" opens
                // ComeOnTroubleActivity behind the same guard as above.
                if (activity.javaClass != AllaySorrowActivity::class.java) {
                    activity.startActivity<AllaySorrowActivity>()
                }
                activity.startActivity<ComeOnTroubleActivity>()
            }
            .next({
                //不接受，然后接受了
                !it.shareData<Boolean>("isAcceptable")!!
                        && it.shareData<Boolean>("isAcceptableAgain")!!
            }) {
                // A first refusal followed by acceptance ends on the same AcceptTroubleActivity as
                // direct acceptance.
                if (activity.javaClass != AllaySorrowActivity::class.java) {
                    activity.startActivity<AllaySorrowActivity>()
                }
                activity.startActivity<AcceptTroubleActivity>()
            }
            .end {
                ActivityTracker.finishActivitiesAbove(activity)
                //网络请求提交烦恼
                val position = it.shareData<Int>("position")!!
                // These reads rely on the defaults seeded at build time; the local position
                // shadows the parameter, so the shared value is what gets submitted.
                val isAcceptable = it.shareData<Boolean>("isAcceptable")!!
                val isAcceptableAgain = it.shareData<Boolean>("isAcceptableAgain")!!
                val thingToAvoid = it.shareData<String>("thingToAvoid")!!
                val content = it.shareData<String>("content")!!
                val worstResult = it.shareData<String>("worstResult")!!
                // Only a non-successful response is reported, as a short toast of its errorMsg;
                // success is not handled here.
                SolveTroubleRepository.submitTrouble(
                    this, content, position,
                    isAcceptable, isAcceptableAgain, thingToAvoid,
                    worstResult
                ).autoReconnection()
                    .callback({ resp ->
                        if (!resp.success()) {
                            ToastUtil.shortToast(resp.errorMsg)
                        }
                    })
                    .post()
            }
            .start()
    }

}
