/*
 * Activity with no layout that handles a tapped notification delivered as an intent. It reads the
 * push payload from the intent's data URI or from the JMessageExtra extra, reports the open to
 * JPush, and turns the n_extras field into a PushInfoEntity. It routes that entity through
 * PushHelper with the same fallbacks PushReceiver uses, then finishes. The
 * JPluginPlatformInterface created in bindDataForView gets the activity's onStart and onStop
 * calls.
 */
package com.zendelia.constellation.push

import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPluginPlatformInterface
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zendelia.constellation.base.MyBaseActivity
import com.zendelia.constellation.utils.AuthorityTool
import me.jessyan.autosize.internal.CancelAdapt
import org.json.JSONException
import org.json.JSONObject

class PushReceiverActivity : MyBaseActivity(), CancelAdapt {
    override fun getLayoutResId(): Int = 0

    override fun needRequestData() = false

    override fun initViews() {
    }

    private val TAG = "PushReceiverActivtiy"

    private var jPluginPlatformInterface: JPluginPlatformInterface? = null

    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    override fun bindDataForView() {
        // onStart and onStop pass calls to this object only once it exists; before then their ?.
        // calls skip it.
        jPluginPlatformInterface = JPluginPlatformInterface(this)

        handleOpenClick();
    }

    override fun initListener() {

    }

    override fun onStart() {
        super.onStart()
        jPluginPlatformInterface?.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        jPluginPlatformInterface?.onStop(this)
    }

    /**
     * Maps the rom_type number to a name; 0, 7 and any value not listed give "jpush".
     */
    private fun getPushSDKName(whichPushSDK: Int): String {
        var name = "jpush"
        when (whichPushSDK) {
            0 -> name = "jpush"
            1 -> name = "xiaomi"
            2 -> name = "huawei"
            3 -> name = "meizu"
            4 -> name = "oppo"
            5 -> name = "vivo"
            6 -> name = "asus"
            8 -> name = "fcm"
        }
        return name
    }


    /**
     * 处理点击事件
     */
    private fun handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知")
        // The data URI is tried first, and the JMessageExtra bundle string is read only when that
        // is absent or empty.
        var data: String? = if (intent.data != null) intent.data.toString() else null
        if (TextUtils.isEmpty(data) && intent.extras != null) {
            //获取intent中的Bundle对象
            try {
                val bundle = intent.extras
                //获取Bundle中的数据
                data = bundle!!.getString("JMessageExtra")
            } catch (e: Exception) {

            }

        }
        if (TextUtils.isEmpty(data)) {
            PushHelper.openApp(this)
        } else {
            try {
                val jsonObject = JSONObject(data!!)
                val msgId = jsonObject.optString(KEY_MSGID)
                // optInt returns 0 when rom_type is missing, and the value is narrowed to a byte
                // for the report call.
                val whichPushSDK = jsonObject.optInt(KEY_WHICH_PUSH_SDK)
                // A missing n_extras gives an empty string, which Gson parses to null, so the app
                // is opened.
                val extras = jsonObject.optString(KEY_EXTRAS)
                // The open is reported before the extras are parsed, so it is counted even when no
                // entity results.
                JPushInterface.reportNotificationOpened(this, msgId, whichPushSDK.toByte())
                var messageEntity: PushInfoEntity? = null;
                // Uses the same unwrapping as PushReceiver, so both entry points accept the same
                // extras format.
                val extrasJson = extras?.replace("\"{", "{")?.replace("}\"", "}")
                    ?.replace("\\", "")?.replace("\\\\", "")
                messageEntity = Gson().fromJson(extrasJson, PushInfoEntity::class.java)
                if (messageEntity == null) {
                    PushHelper.openApp(this)
                } else if (AuthorityTool.userId <= 0) {
                    PushHelper.openApp(this)
                } else {
                    PushHelper.doAction(messageEntity)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                PushHelper.openApp(this)
            } catch (e: JsonParseException) {
                e.printStackTrace()
                PushHelper.openApp(this)
            }

        }
        // Every path that completes normally finishes this activity, including after openApp or
        // doAction has started another one.
        finish()
    }
}
