/*
 * Maps a push message's afterAction string to an activity launch and brings the app forward.
 * doAction returns true only when it has started a screen itself; OPEN_APP, unknown page codes and
 * unknown actions return false. openApp reopens the top tracked activity, or the launcher entry
 * when none is tracked.
 */
package com.zendelia.constellation.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.MainActivity
import com.zendelia.constellation.activities.fortune.PullTodayFortuneActivity
import com.zendelia.constellation.bury.PageCode
import com.zendelia.constellation.web.WebContainerActivity

object MessageActionUtil {
    /**
     * 执行消息动作
     *
     * @param context       context
     * @param messageEntity messageEntity
     * @return 是否已处理跳转
     */
    fun doAction(context: Context, messageEntity: PushInfoEntity): Boolean {
        val afterAction: String = messageEntity.afterAction
        when (afterAction) {
            "OPEN_APP" -> {
                // 打开应用
                return false
            }
            "OPEN_PAGE" -> {
                //打开页面，根据页面编码跳转
                val code = messageEntity.afterActionParam.pageCode
                // Only the home and fortune page codes are routed; any other code returns false
                // without starting anything.
                return if (code == PageCode.MAIN_HOME.code) {
                    val intent1 = Intent(context, MainActivity::class.java)
                    // NEW_TASK is required here because the context may not be an Activity.
                    intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent1)
                    true
                } else if (code == PageCode.FORTUNE.code) {
                    val intent1 = Intent(context, PullTodayFortuneActivity::class.java)
                    intent1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent1)
                    true
                } else false
            }
            "OPEN_LINK" -> {
                //打开链接
                WebContainerActivity.openLink(
                    context,
                    messageEntity.afterActionParam.url,
                    messageEntity.afterActionParam.pageCode,
                    messageEntity.title,
                    false
                )
                // Reports handled for any OPEN_LINK, whatever the url value is.
                return true
            }
            else -> {
                // Matching is exact, so a differently cased action string also lands here.
                return false
            }
        }
    }

    fun openApp(context: Context) {
        val activity: Activity? = ActivityTracker.getTopActivity()
        if (activity == null) {
            // With no tracked activity, an implicit MAIN/LAUNCHER intent limited to this package
            // starts the app's launcher activity.
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.setPackage(context.packageName)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, activity.javaClass)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // SINGLE_TOP reuses the instance already on top of its task instead of stacking a
            // duplicate.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }
}
