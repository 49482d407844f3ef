/*
 * Collects free-text feedback, shows a live "count/500" length label, and submits it. A submit tap
 * builds a Flow: the first step stops on empty content, and the end step posts it through
 * AppRepository behind a loading dialog. The activity finishes only when the response succeeds.
 * The soft keyboard is shown on each resume and hidden on each pause.
 */
package com.zendelia.constellation.activities.ucenter.setting

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.KeyboardUtils
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.addChangeAfter
import com.zendelia.common.extension.onClick
import com.zendelia.common.flow.Flow
import com.zendelia.common.flow.Strategy
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository

class FeedBackActivity : MyBaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_setting_feedback
    }

    override fun bindBuryArgs(): PageRecord {
        return YocBuryArgs(PageCode.FEEDBACK)
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun initViews() {
        toolbar.titleText.setTextColor(resources.getColor(R.color.color_222))
        toolbar.titleText.text = "对星球的意见和建议"
        toolbar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        // The label starts at "0/500", because addChangeAfter only fires once the text changes.
        setShowNum("0")
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the keyboard reopens whenever the user comes back to this
        // screen.
        KeyboardUtils.showSoftInput(findViewById<View>(R.id.mInputText) as AppCompatEditText)
    }

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard on pause keeps it from staying open over whatever screen comes next.
        KeyboardUtils.hideSoftInput(findViewById<View>(R.id.mInputText) as AppCompatEditText)
    }

    override fun initListener() {
        val mInputText = findViewById<AppCompatEditText>(R.id.mInputText)
        val mSubmit = findViewById<AppCompatTextView>(R.id.mSubmit)
        mInputText.addChangeAfter {
            // Each edit rewrites the label with the current length, for example "hello" gives
            // "5/500". Nothing here blocks input past 500.
            setShowNum(it.length.toString())
        }
        mSubmit.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.FEEDBACK_SUBMIT))
            // The text is captured once, at tap time, into the flow's shared data. The flow is
            // tied to this activity's lifecycle.
            Flow.build("feedback_flow")
                .attachToLifecycle(this)
                .shareData("content", findViewById<AppCompatEditText>(R.id.mInputText).text.toString())
                // 第一步 输入内容判空
                .next(strategy = Strategy.HANDLE_NEXT) {
                    // TextUtils.isEmpty rejects only null or "", so whitespace-only text passes.
                    // When content is empty, stop() means the end block never runs.
                    if (TextUtils.isEmpty(it.shareData("content"))) {
                        Toast.makeText(this@FeedBackActivity, "请输入反馈内容", Toast.LENGTH_SHORT).show()
                        it.stop()
                    } else {
                        it.executeNext()
                    }
                }
                .end {
                    showLoadingDialog()
                    // This is non-null here because the first step only calls executeNext when the
                    // content is non-empty.
                    val content = it.shareData<String>("content")
                    AppRepository.feedback(this@FeedBackActivity, content!!)
                        .attachToLifecycle()
                        .callback(
                            finish = { response ->
                                dismissLoadingDialog()
                                if (response.success()) {
                                    Toast.makeText(this@FeedBackActivity, "提交成功", Toast.LENGTH_SHORT).show()
                                    // The activity closes only on success. On failure it stays
                                    // open with the typed text intact, so the user can submit
                                    // again.
                                    finish()
                                } else {
                                    Toast.makeText(this@FeedBackActivity, "提交失败", Toast.LENGTH_SHORT).show()
                                }
                            }
                        )
                        .post()
                }
                .start()
        }
    }

    fun setShowNum(num: String) {
        val input = "$num/500"
        // The range 0 until num.length covers just the count part, for example "12" in "12/500".
        SpannableStringUtil.setText(findViewById(R.id.mInputNum), input, 2, ResourcesUtil.getColor(R.color.gray_999), 0, num.length)
    }

    override fun needRequestData(): Boolean {
        return false
    }
}
