/*
 * Handles push SDK callbacks. When a notification is tapped, it cleans the extras string, parses
 * it into a PushInfoEntity and routes it through PushHelper, falling back to openApp. When the
 * device registers, it caches the registration id.
 */
package com.zendelia.constellation.push

import android.content.Context
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.gson.Gson
import com.zendelia.common.utils.CacheTool
import com.zendelia.constellation.utils.AuthorityTool

class PushReceiver : JPushMessageReceiver() {

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        var messageEntity: PushInfoEntity? = null
        try {
            // Nested objects that arrive as quoted, escaped strings are unquoted and backslashes
            // are removed, so Gson can map them straight onto afterActionParam.
            val json = message?.notificationExtras?.replace("\"{", "{")?.replace("}\"", "}")
                ?.replace("\\", "")?.replace("\\\\", "")
            messageEntity = Gson().fromJson(json, PushInfoEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A parse exception or missing extras leaves the entity null, and the user only gets the
        // app opened.
        if (messageEntity == null) {
            context?.let {
                PushHelper.openApp(context)
            }
            return
        }

        // Without a positive user id, every message only opens the app, whatever its action.
        if (AuthorityTool.userId <= 0L) {
            context?.let {
                PushHelper.openApp(context)
            }
            return
        }
        context?.let {
            PushHelper.doAction(messageEntity)
        }
    }

    override fun onRegister(context: Context, registrationId: String) {
        // The registration id is cached in CacheTool under a fixed key.
        CacheTool.put("jpush_registration_id", registrationId)
    }

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
    }
}
