/*
 * Routes an opened push message by its afterAction to a web link, to a page looked up by page
 * code, or back into the app. doAction takes the top activity from ActivityTracker and dispatches
 * on the action. openLink builds the query string and opens the link through authToPage, which
 * runs the page only for a logged-in user whose session holds a constellation value; otherwise it
 * falls back to openApp. openApp either starts the package's launch intent or brings the tracked
 * top activity to the front again.
 */
package com.zendelia.constellation.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.jpush.android.service.JNotifyActivity
import com.zendelia.common.base.BaseApplication
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.ConstantFlags
import com.zendelia.constellation.activities.ucenter.setting.pwd.PasswordActivity
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.utils.AuthorityTool
import com.zendelia.constellation.web.WebContainerActivity

object PushHelper {

    fun doAction(messageEntity: PushInfoEntity) {
        // Nothing happens when no activity is tracked; the top activity, not a receiver context,
        // is the context every branch uses.
        val activity = ActivityTracker.getTopActivity() ?: return
        // An unknown or empty action is handled the same as OPEN_APP.
        when (messageEntity.afterAction) {
            "OPEN_LINK" -> openLink(activity, messageEntity)
            "OPEN_PAGE" -> openPage(
                activity,
                messageEntity.afterActionParam.pageCode,
                messageEntity.afterActionParam.data
            )
            "OPEN_APP" -> openApp(activity)
            else -> {
                openApp(activity)
            }
        }
    }

    private fun openLink(context: Context, messageEntity: PushInfoEntity): Unit {
        val builder = StringBuilder()
        builder.append(messageEntity.afterActionParam.url)
        // Makes the url end with a separator before parameters are added: "?" when it has no query
        // yet, otherwise "&" unless it already ends with one.
        if (messageEntity.afterActionParam.url.contains("?")) {
            if (!messageEntity.afterActionParam.url.endsWith("&")) {
                builder.append("&")
            }
        } else {
            builder.append("?")
        }
        if(!messageEntity.afterActionParam.data.isEmpty()){
            messageEntity.afterActionParam.data.forEach { (key, value) ->
                builder.append(Uri.encode(key))
                builder.append("=")
                // Keys and stringified values are both percent-encoded with Uri.encode, and each
                // pair ends with "&".
                builder.append(Uri.encode(value.toString()))
                builder.append("&")
            }
        }
        if(!builder.toString().endsWith("&")){
            builder.append("&")
        }
        // The session goes only to the app's own server, not to a link on another host.
        if (Uri.parse(messageEntity.afterActionParam.url).host == Uri.parse(ConstantFlags.baseUrl).host) {
            builder.append("userId=")
                .append(AuthorityTool.userId)
                .append("&")
                .append("token=")
                .append(AuthorityTool.token)
        }
        // The link opens only if authToPage's login checks pass; if they fail, the built string is
        // dropped and the app is opened instead.
        authToPage(context) {
            WebContainerActivity.openLink(
                context,
                builder.toString(),
                messageEntity.afterActionParam.pageCode,
                messageEntity.title,
                messageEntity.afterActionParam.full
            )
        }
    }

    /**
     * Unknown page codes fall back to openApp; unlike openLink, this path runs no login check
     * before the loader opens the page.
     */
    private fun openPage(
        context: Context,
        pageCode: String,
        data: Map<String, Any>? = null
    ) {
        val pushLoader = PageCode.getPushLoader(pageCode)
        if (pushLoader != null) {
            pushLoader.openPage(context, data)
        } else {
            openApp(context)
        }
    }

    /**
     * Reads the top activity again itself, because the receivers also call it directly and not
     * only through doAction.
     */
    fun openApp(context: Context) {
        val activity = ActivityTracker.getTopActivity()
        // With no tracked activity, or when the top activity is the push SDK's JNotifyActivity,
        // the app starts from its launcher intent instead of reusing that activity.
        if (activity == null || activity.javaClass == JNotifyActivity::class.java) {
            val launchIntent = context.packageManager.getLaunchIntentForPackage(
                context.packageName
            )
            context.startActivity(launchIntent)
        } else {
            // Restarts the current top activity's class; SINGLE_TOP delivers the intent to an
            // instance already on top instead of stacking a duplicate, and NEW_TASK allows
            // starting from a context that is not an activity.
            val intent = Intent(context, activity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    fun authToPage(context: Context, toPage: () -> Unit) {
        val application = ActivityTracker.getApplication() as BaseApplication
        // Foreground state is captured before toPage runs, so the password check below uses the
        // state from before the page opened.
        val isForeground = application.isForeground
        // A user who is not logged in, or whose session has a null or empty constellation, only
        // gets the app opened.
        if (!AuthorityTool.isLogin() || TextUtils.isEmpty(AuthorityTool.getSession()?.userBasicInfo?.constellation)) {
            openApp(context)
        } else {
            toPage()
            // After the page opens, a user with an app password set is also sent to
            // PasswordActivity, but only when the app was not in the foreground at call time.
            if (!AuthorityTool.getSession()?.userBasicInfo?.appPassword.isNullOrEmpty()&& !isForeground) {
                PasswordActivity.enter(context)
            }
        }
    }


}
