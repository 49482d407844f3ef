package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

/**
 * The session: token, whether logged in ("LOGGED") or a tourist ("TOURIST"), and the user's data.
 */
class UserInfoBean : BaseBean<UserInfoBean>() {
    var token: String = ""
    var loggedType: String = "TOURIST"
    var newUser: Boolean = false
    var userBasicInfo: UserBasicInfo = UserBasicInfo()

    class UserBasicInfo {
        var id: Long = -1
        var nickName: String = ""
        /** full image url */
        var headImg: String = ""
        var phoneNumber: String = ""
        /** MD5 of the PIN, "" = no lock */
        var appPassword: String = ""
        /** ConstellationEnum name, "" = not chosen */
        var constellation: String = ""
        /** registration time, ms */
        var createTime: Long = 0
        var userLoginNo: Long = 0
        /** "WOMAN" or "MAN" */
        var sex: String = ""
        var spreadChannel: String = ""
    }

    override fun build(): UserInfoBean {
        return UserInfoBean().apply {
            token = "fake-token"
            loggedType = "LOGGED"
            userBasicInfo.id = 1
            userBasicInfo.nickName = "星友00001"
            userBasicInfo.constellation = "ARIES"
            userBasicInfo.createTime = System.currentTimeMillis()
            userBasicInfo.userLoginNo = 1
        }
    }
}
