/*
 * Builds configured RestClient requests for the app's server endpoints. Each method creates a
 * RestClient typed to its response entity, passes owner straight into it, sets the path from
 * AppApi through realUrl, adds form parameters and returns the client. The login and device
 * methods attach identifiers read from DeviceUUID and the cached jpush registration id at build
 * time. List inputs are flattened to comma-joined strings first. The object declares no fields, so
 * no state is carried between calls.
 */
package com.zendelia.constellation.repository.app

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.CacheTool
import com.zendelia.common.utils.deviceuuid.DeviceUUID
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.app.entity.AdvertEntity
import com.zendelia.constellation.repository.app.entity.ChannelParams
import com.zendelia.constellation.repository.app.entity.MoodRecordListEntity
import com.zendelia.constellation.repository.app.entity.MultiTextEntity
import com.zendelia.constellation.repository.app.entity.NeedHotFix
import com.zendelia.constellation.repository.app.entity.ShareDestination
import com.zendelia.constellation.repository.app.entity.ShareScene
import com.zendelia.constellation.repository.app.entity.SystemParams
import com.zendelia.constellation.repository.app.entity.TextEntity
import com.zendelia.constellation.repository.app.entity.UploadFileEntity
import com.zendelia.constellation.repository.app.entity.UserInfoBean
import com.zendelia.constellation.repository.app.entity.VailNumberPwdAuthCodeEntity
import com.zendelia.constellation.repository.app.entity.Version
import com.zendelia.constellation.utils.AuthorityTool
import org.json.JSONArray
import java.io.File

object AppRepository {
    /**
     * Sends only the path; the result is typed as Version.
     */
    fun checkUpdate(owner: Any): RestClient<Version> {
        return RestClient(owner, Version::class.java)
            .realUrl(AppApi.CHECK_UPDATE)
    }

    fun batchSysParams(owner: Any): RestClient<SystemParams> {
        // Every key in SystemParams.sysParamsKey is requested in this single call.
        val keys = SystemParams.sysParamsKey
        val stringBuilder = StringBuilder()
        // Appends a comma after each key, e.g. keys [a, b] give "a,b,"; the trailing comma is
        // removed below.
        for (item in keys) {
            stringBuilder.append(item).append(",")
        }
        stringBuilder.apply {
            // Guards the empty case: with no keys the builder is empty, deleteCharAt(-1) would
            // throw, and codes is sent as an empty string instead.
            if (isNotEmpty()) {
                deleteCharAt(length - 1)
            }
        }
        return RestClient(owner, SystemParams::class.java)
            .realUrl(AppApi.BATCH_SYS_PARAMS)
            .param("codes", stringBuilder.toString())
    }

    /**
     * 反馈
     */
    fun feedback(owner: Any, content: String): RestClient<HttpResponse> {
        // content is sent as given; no trimming or length check happens here.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.SUBMIT_FEEDBACK)
            .param("content", content)
    }

    /**
     * Unlike most methods here it passes a second argument to realUrl, and sends the JSONArray
     * itself as points rather than a joined string.
     */
    fun buryBatchPoint(owner: Any, jsonArray: JSONArray): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .autoReconnection()
            .realUrl(AppApi.BATCH_COUNT_POINT, "bury-jyxq/")
            .param("points", jsonArray)
    }

    /**
     * Takes the same copywriterPosition key as getMultiText, but uses the single-text path and a
     * TextEntity result.
     */
    fun getSingleText(owner: Any, copywriterPosition: String): RestClient<TextEntity> {
        return RestClient(owner, TextEntity::class.java)
            .autoReconnection()
            .realUrl(AppApi.GET_SINGLE_TEXT)
            .param("copywriterPosition", copywriterPosition)
    }

    /**
     * Mirrors getSingleText with the many-texts path and a MultiTextEntity result.
     */
    fun getMultiText(owner: Any, copywriterPosition: String): RestClient<MultiTextEntity> {
        return RestClient(owner, MultiTextEntity::class.java)
            .autoReconnection()
            .realUrl(AppApi.GET_MANY_TEXTS)
            .param("copywriterPosition", copywriterPosition)
    }

    /**
     * The only method here that sends file content; the file goes under the part name "file" and
     * the type string under the key uploadBussiness, so renaming that key changes what is sent.
     */
    fun uploadFile(
        owner: Any,
        uploadImageType: String,
        file: File
    ): RestClient<UploadFileEntity> {
        return RestClient(owner, UploadFileEntity::class.java)
            .realUrl(AppApi.UPLOAD_IMAGE)
            .file("file", file)
            .param(
                "uploadBussiness",
                uploadImageType
            )
    }

    fun getAdvert(owner: Any, locationId: Long, supportedTypeIds: Array<Long>): RestClient<AdvertEntity> {
        val stringBuilder = StringBuilder()
        // Joins ids with commas but no trailing one: [3, 7, 9] gives "3,7,9", since at index 2,
        // which equals size - 1, no comma is added; an empty array sends an empty string.
        supportedTypeIds.forEachIndexed { index, l ->
            stringBuilder.append(l)
            if (index < supportedTypeIds.size - 1) {
                stringBuilder.append(",")
            }
        }
        return RestClient(owner, AdvertEntity::class.java)
            .realUrl(AppApi.GET_ADVERT)
            .param("locationId", locationId)
            .param("supportedTypeIds", stringBuilder.toString())
    }

    /**
     * Sends only the path, with autoReconnection enabled as in the point, text and week-mood
     * requests.
     */
    fun checkHotFix(owner: Any): RestClient<NeedHotFix> {
        return RestClient(owner, NeedHotFix::class.java)
            .autoReconnection()
            .realUrl(AppApi.CHECK_HOT_FIX_UPDATE)
    }

    /**
     * Device fields are read when the request is built; idfa and riskDeviceNo are always sent
     * empty, and the jpush id is whatever CacheTool holds under "jpush_registration_id" at that
     * moment.
     */
    fun loginByWX(owner: Any, code: String): RestClient<UserInfoBean> {
        return RestClient(owner, UserInfoBean::class.java)
            .realUrl(AppApi.LOGIN_BY_WX)
            .param("androidId", DeviceUUID.getAndroidID())
            .param("idfa", "")
            .param("imei", DeviceUUID.getIMEI())
            .param("oaId", DeviceUUID.getOAID())
            .param("riskDeviceNo", "")
            .param("weChatAuthorizedCode", code)
            .param("jpushRegisterId", CacheTool.getString("jpush_registration_id"))
    }

    /**
     * Same parameter set as loginByWX except that the code argument is sent under qqAccessToken.
     */
    fun loginByQQ(owner: Any, code: String): RestClient<UserInfoBean> {
        return RestClient(owner, UserInfoBean::class.java)
            .realUrl(AppApi.LOGIN_BY_QQ)
            .param("androidId", DeviceUUID.getAndroidID())
            .param("idfa", "")
            .param("imei", DeviceUUID.getIMEI())
            .param("oaId", DeviceUUID.getOAID())
            .param("riskDeviceNo", "")
            .param("qqAccessToken", code)
            .param("jpushRegisterId", CacheTool.getString("jpush_registration_id"))
    }

    /**
     * Unlike the login calls it adds the current userId from AuthorityTool and omits idfa and
     * riskDeviceNo.
     */
    fun initDevice(
        owner: Any
    ): RestClient<UserInfoBean> {
        return RestClient(owner, UserInfoBean::class.java)
            .realUrl(AppApi.INIT_DEVICE)
            .param("userId", AuthorityTool.getUserId())
            .param("jpushRegisterId", CacheTool.getString("jpush_registration_id"))
            .param("oaId", DeviceUUID.getOAID())
            .param("androidId", DeviceUUID.getAndroidID())
            .param("imei", DeviceUUID.getIMEI())
    }

    /**
     * Sends no parameters; the response is typed as UserInfoBean, as in deleteAccount.
     */
    fun loginOut(owner: Any) :RestClient<UserInfoBean> {
        return RestClient(owner, UserInfoBean::class.java)
            .realUrl(AppApi.LOGIN_OUT)
    }

    /**
     * Same device fields as loginByWX without a login credential, and with a plain HttpResponse
     * result.
     */
    fun bindDeviceInfo(owner: Any): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.BIND_DEVICE_INFO)
            .param("androidId", DeviceUUID.getAndroidID())
            .param("idfa", "")
            .param("imei", DeviceUUID.getIMEI())
            .param("oaId", DeviceUUID.getOAID())
            .param("riskDeviceNo", "")
            .param("jpushRegisterId", CacheTool.getString("jpush_registration_id"))
    }

    /**
     * Takes the image as a string value, not a File; param is called before realUrl here, the
     * reverse of most methods.
     */
    fun editHead(owner: Any, headImg: String): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .param("headImg", headImg)
            .realUrl(AppApi.EDIT_HEAD)
    }

    /**
     * The Kotlin parameter nickname is sent under the key nickName.
     */
    fun editNickname(owner: Any, nickname: String): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .param("nickName", nickname)
            .realUrl(AppApi.EDIT_NICKNAME)
    }

    /**
     * constellation is sent as the raw string; no check against a fixed set happens here.
     */
    fun selectConstellation(owner: Any, constellation: String): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.SELECT_CONSTELLATION)
            .param("constellation", constellation)
    }

    /**
     * Enum values are sent by their declared names, so renaming a ShareScene or ShareDestination
     * constant changes the request; the sharer is always the current user from AuthorityTool.
     */
    fun shareInfo(
        owner: Any,
        shareScene: ShareScene,
        shareDestination: ShareDestination
    ): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.SHARE_INFO)
            .param("shareUserId", AuthorityTool.getUserId())
            .param("scene", shareScene.name)
            .param("destination", shareDestination.name)
    }

    /**
     * Both values go out as the strings given; the date format is not checked here.
     */
    fun submitMoodRecord(owner: Any, moodStatus: String, recordDate: String): RestClient<HttpResponse> {
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.SUBMIT_MOOD_RECORD)
            .param("moodStatus", moodStatus)
            .param("recordDate", recordDate)
    }

    /**
     * Names no week or date; the request carries only the path.
     */
    fun getWeekMoodRecords(owner: Any): RestClient<MoodRecordListEntity> {
        return RestClient(owner, MoodRecordListEntity::class.java)
            .autoReconnection()
            .realUrl(AppApi.GET_WEEK_MOODS_RECORDS)
    }

    /**
     * year and month are sent as the Ints passed, with no range check, so a month of 13 is not
     * rejected here.
     */
    fun getMoodRecords(owner: Any, year: Int, month: Int): RestClient<MoodRecordListEntity> {
        return RestClient(owner, MoodRecordListEntity::class.java)
            .realUrl(AppApi.GET_MOOD_RECORDS)
            .param("year", year)
            .param("month", month)
    }

    /**
     * 设置密码-获取验证码
     */
    fun getAuthCode(
        owner: Any,
        tel: String
    ): RestClient<HttpResponse> {
        // The number goes under phoneNumber, the same key that submitPwd and resetNumberPwd use.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.GET_AUTH_CODE)
            .param("phoneNumber", tel)
    }

    /**
     * 设置密码-提交手机号和密码
     */
    fun submitPwd(owner: Any, telNumber: String, pwd: String): RestClient<HttpResponse> {
        // Only this method and clearPwd call attachToLifecycle; the password goes under
        // appPassword as given.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl(AppApi.SUBMIT_PWD)
            .param("phoneNumber", telNumber)
            .param("appPassword", pwd)
    }

    /**
     * 清空密码
     */
    fun clearPwd(owner: Any): RestClient<HttpResponse> {
        // Sends no parameters beyond the path, so nothing in the body identifies the user.
        return RestClient(owner, HttpResponse::class.java)
            .attachToLifecycle()
            .realUrl(AppApi.CLEAR_PWD)
    }

    /**
     * 验证密码应用手机号获取验证码
     */
    fun getVailNumberPwdAuthCode(owner: Any): RestClient<HttpResponse> {
        // Unlike getAuthCode, it sends no phone number.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.GET_VAIL_NUMBER_PWD_AUTH_CODE)
    }

    /**
     * 验证密码应用手机号码获取验证码是否正确
     */
    fun submitVailNumberPwdAuthCode(
        owner: Any,
        smsCode: String
    ): RestClient<VailNumberPwdAuthCodeEntity> {
        // The only check call typed to VailNumberPwdAuthCodeEntity rather than HttpResponse; the
        // code goes under smsCode.
        return RestClient(owner, VailNumberPwdAuthCodeEntity::class.java)
            .realUrl(AppApi.SUBMIT_VAIL_NUMBER_PWD_AUTH_CODE)
            .param("smsCode", smsCode)
    }

    /**
     * 修改应用密码手机号
     */
    fun updateNumberPwdTel(
        owner: Any,
        tel: String,
        smsCert: String
    ): RestClient<HttpResponse> {
        // The new number goes under newPhoneNumber, and smsCert is sent as given.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.UPDATE_NUMBER_PWD_TEL)
            .param("newPhoneNumber", tel)
            .param("smsCert", smsCert)
    }

    /**
     * 重置密码
     */
    fun resetNumberPwd(owner: Any, tel: String, code: String): RestClient<HttpResponse> {
        // Uses the keys phoneNumber and smsCode, the same ones as getAuthCode and
        // submitVailNumberPwdAuthCode.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppApi.RESET_NUMBER_PWD)
            .param("phoneNumber", tel)
            .param("smsCode", code)
    }

    /**
     * 控制塔罗牌功能开关
     */
    fun getTarotSwitch(owner: Any) : RestClient<ChannelParams> {
        // Sends only the path; the result is typed as ChannelParams.
        return RestClient(owner, ChannelParams::class.java)
            .realUrl(AppApi.CONTROL_TAROT_SWITCH)
    }

    /**
     * 注销账号
     */
    fun deleteAccount(owner: Any): RestClient<UserInfoBean> {
        // Sends no parameters, so the account is not named in this request; the result is typed as
        // UserInfoBean.
        return RestClient(owner, UserInfoBean::class.java)
            .realUrl(AppApi.DELETE_ACCOUNT)
    }
}
