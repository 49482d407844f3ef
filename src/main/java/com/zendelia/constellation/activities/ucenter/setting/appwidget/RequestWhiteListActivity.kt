/*
 * Shows a blocking dialog-style screen while an app widget is being set up, asking the user to
 * exempt the app from battery optimizations. initViews reads the widget id, closes at once if it
 * is missing, and completes straight away when CheckWhiteListTask already reports the whitelist as
 * open. The open button asks the system for the exemption on API 23 and above, then sends the user
 * to the whitelist settings. Every successful path ends in addThenFinish, which returns RESULT_OK
 * carrying the same widget id.
 */
package com.zendelia.constellation.activities.ucenter.setting.appwidget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.common.utils.WhiteListUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.appwidget.AppWidgetConfig
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.work.CheckWhiteListTask
import kotlinx.android.synthetic.main.activity_request_white_list.*

/**
 *   desc   : 请求添加到电池白名单，提高小组件更新稳定性
 */
class RequestWhiteListActivity : MyBaseActivity() {
    // Widget id read from the launching intent and echoed back in the result; stays
    // INVALID_APPWIDGET_ID until initViews sets it.
    private var mAppWidgetId: Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.activity_request_white_list
    }

    override fun getToolbarStyle(): Int {
        return 0
    }

    override fun needRequestData(): Boolean {
        return false
    }

    override fun initViews() {

        BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_WHITE_LIST_DIALOG))

        ViewBgUtil.setRoundBackground(root, Color.parseColor("#ffffff"), 16.dp)
        ViewBgUtil.setRoundBackground(openWhiteList, Color.parseColor("#FF834D"), 18.dp)
        ViewBgUtil.setRoundBackground(finishConfig, Color.parseColor("#CCCCCC"), 18.dp)

        val content = "为了小组件每日正常更新，请把【元气星球】加入白名单"
        SpannableStringUtil.createClickSpan(
            desc,
            content,
            SpannableStringUtil.ClickSpan(
                content.indexOf("【元气星球】"),
                content.indexOf("【元气星球】") + 6,
                Color.parseColor("#FF834D")
            )
        )

        // A null intent or missing extras both fall back to INVALID_APPWIDGET_ID.
        mAppWidgetId = intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Finishes without calling setResult, so the widget host gets the default cancelled
            // result.
            finish()
            return
        }

        AppWidgetConfig.uploadAppWidgetUseLog(this, mAppWidgetId)

        // If the whitelist is already open, setup completes without showing any choice.
        if (CheckWhiteListTask.isOpenWhiteList()) {
            addThenFinish()
        }
    }

    override fun initListener() {
        openWhiteList.onClick {

            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_WHITE_LIST_DIALOG_OPEN))

            // isIgnoringBatteryOptimizations and the request action need API 23, so older devices
            // go straight to the settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!isIgnoringBatteryOptimizations()) {
                    requestIgnoreBatteryOptimizations()
                } else {
                    toWhiteList()
                }
            } else {
                toWhiteList()
            }
        }

        finishConfig.onClick {

            BuryTaskTool.add(YocButtonItem(ButtonCode.WIDGET_WHITE_LIST_DIALOG_CLOSE))

            addThenFinish()
        }
    }

    // Leaving the body empty swallows the back press, so it cannot close the screen.
    override fun onBackPressed() {
        //不允许返回
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_IGNORE_BATTERY_CODE)
        } catch (e: Exception) {
            WhiteListUtil.openWhiteListSetting(this)
        }
    }

    // Records the click, opens settings and reports success without waiting to see whether the
    // user really whitelists the app.
    private fun toWhiteList() {
        CheckWhiteListTask.clickOpenWhiteListButton()
        WhiteListUtil.openWhiteListSetting(this)
        addThenFinish()
    }

    // setResult must come before finish, or the host would see the setup as cancelled.
    private fun addThenFinish() {
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_IGNORE_BATTERY_CODE == requestCode) {
            // A declined request does nothing, leaving the screen open for another try.
            if (isIgnoringBatteryOptimizations()) {
                toWhiteList()
            }

        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun isIgnoringBatteryOptimizations(): Boolean {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(packageName)
    }

    companion object {
        const val REQUEST_IGNORE_BATTERY_CODE = 1
    }
}
