/*
 * Screen where the signed-in user edits their nickname. initViews fills the field from the cached
 * session, and initListener checks the trimmed text and posts it with AppRepository.editNickname.
 * On success, the session's userBasicInfo is changed in place and saved through
 * AuthorityTool.updateSession, then the screen closes; on failure, the error message is toasted.
 */
package com.zendelia.constellation.activities.ucenter.setting.edit

import android.graphics.Color
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.extension.useEmoji
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.http.extension.success
import com.zendelia.constellation.repository.app.AppRepository
import com.zendelia.constellation.utils.AuthorityTool
import kotlinx.android.synthetic.main.activity_edit_nickname.*

/**
 *修改昵称
 */
class EditNicknameActivity : MyBaseActivity() {

    override fun getLayoutResId() = R.layout.activity_edit_nickname

    override fun getToolbarStyle() = 2

    override fun needRequestData() = false

    override fun bindBuryArgs(): PageRecord? = YocBuryArgs(PageCode.USER_NICKNAME_EDIT)

    override fun initViews() {
        toolbar.setTitleText("修改昵称")
        nickName.useEmoji()
        (nickName.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            ScreenUtil.getStatusBarHeight(this) + 58.getDp()
        ViewBgUtil.setRoundBackground(nickName, -1, 10.getDp())
        ViewBgUtil.setRoundBackground(submit, Color.parseColor("#FF834D"), 22.getDp())
        AuthorityTool.getSession()?.userBasicInfo?.apply {
            // Inside apply, a bare nickName would mean the userBasicInfo property, so the label
            // picks the EditText; with no session the field stays empty.
            this@EditNicknameActivity.nickName.setText(nickName)
        }
    }

    override fun initListener() {
        submit.onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_NICKNAME_CONFIRM_CLICK))
            val name = nickName.text.toString().trim()
            // Input of only spaces trims to "" and is rejected without a request.
            if (name.isEmpty()) {
                shortToast("请输入昵称")
                return@onClick
            }
            showLoadingDialog()
            AppRepository.editNickname(this, name).attachToLifecycle().callback {
                // The loading dialog is dismissed before checking the result, so it closes on both
                // success and failure.
                dismissLoadingDialog()
                if (it.success()) {
                    // The cached session object is changed and then passed back to updateSession
                    // so the new name is kept; with no session, nothing is stored but the screen
                    // still finishes.
                    AuthorityTool.getSession()?.userBasicInfo?.apply {
                        nickName = name
                        AuthorityTool.updateSession(AuthorityTool.getSession())
                    }
                    finish()
                } else {
                    shortToast(it.errorMsg)
                }
            }.post()
        }
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideSoftInput(nickName)
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown on resume and hidden on pause, so it follows the screen's
        // visibility.
        KeyboardUtils.showSoftInput(nickName)
    }

}
