/*
 * Settings hub: each row logs a tracking event and then opens its target, which is app rating,
 * feedback, about-us or the password screen. The password row is routed by whether the session has
 * an appPassword. On each resume the row's right-hand icon is refreshed from the session, so
 * returning from PasswordActivity shows the new state. The first row's top margin is set in code
 * to clear the status bar.
 */
package com.zendelia.constellation.activities.ucenter.setting

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.burytask.args.PageRecord
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.common.utils.ApkInstaller
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.ucenter.setting.pwd.PasswordActivity
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.bury.YocBuryArgs
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.utils.AuthorityTool
import org.jetbrains.anko.startActivity

class SettingActivity : MyBaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }

    override fun bindBuryArgs(): PageRecord? {
        return YocBuryArgs(PageCode.USER_CENTER_SETTING)
    }

    override fun getToolbarStyle(): Int {
        return 2
    }

    override fun initViews() {
        toolbar.setTitleText("设置")
        // 顶部留出状态栏高度和 58dp
        val fiveStar = findViewById<AppCompatTextView>(R.id.fiveStar)
        // The cast assumes fiveStar sits in a ConstraintLayout. The params object is changed in
        // place during initViews, before the first layout pass uses it.
        val params = fiveStar.layoutParams as ConstraintLayout.LayoutParams
        // Adding the runtime status bar height keeps the row 58dp below the status bar, whatever
        // that bar's height on the device.
        params.topMargin = ScreenUtil.getStatusBarHeight(this) + 58.dp
    }

    override fun initListener() {
        findViewById<AppCompatTextView>(R.id.fiveStar).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_APP_APPRAISE))
            ApkInstaller.appraise(this)
        }
        findViewById<AppCompatTextView>(R.id.suggest).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_FEEDBACK))
            // Each navigation row logs its event before starting the next screen, so the event is
            // recorded even if the launch fails.
            startActivity<FeedBackActivity>()
        }
        findViewById<AppCompatTextView>(R.id.aboutUs).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_ABOUT_US))
            startActivity<AboutUsActivity>()
        }
        findViewById<AppCompatTextView>(R.id.pwd).onClick {
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_CENTER_NUMBER_PWD))
            // A non-empty appPassword opens PasswordActivity to enter it and then clear it (clearPwd =
            // true). A missing session or empty password opens it to set one (isSettingPwd = true).
            if (!TextUtils.isEmpty(AuthorityTool.getSession()?.userBasicInfo?.appPassword)) {
                PasswordActivity.enter(this, isSettingPwd = false, clearPwd = true)
            } else {
                PasswordActivity.enter(this, isSettingPwd = true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The icon is refreshed on every resume, not only in initViews, because PasswordActivity
        // may have set or cleared the password in the meantime.
        initUserInfo()
    }

    private fun initUserInfo() {
        val userInfo = AuthorityTool.getSession()?.userBasicInfo
        // With no session or no userBasicInfo, the row keeps the drawables set in its layout.
        userInfo?.apply {
            findViewById<AppCompatTextView>(R.id.pwd).setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.arrow_f8ff95,
                0,
                if (TextUtils.isEmpty(userInfo.appPassword)) R.mipmap.arrow_ffc75e else R.mipmap.arrow_9da6af,
                0
            )

        }
    }

    override fun needRequestData(): Boolean {
        return false
    }

}
