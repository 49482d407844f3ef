package com.zendelia.constellation.repository.app

/**
 * 应用相关接口
 */
object AppApi {
    /**
     * 升级
     */
    const val CHECK_UPDATE = "app/version.end"

    /**
     * 批量获取可配置参数
     */
    const val BATCH_SYS_PARAMS = "sys/param/batch.end"

    /**
     * 意见反馈
     */
    const val SUBMIT_FEEDBACK = "feedback/submit"

    /**
     * 批量上报埋点
     */
    const val BATCH_COUNT_POINT = "count/batch.end"

    /**
     * 获取单条文案
     */
    const val GET_SINGLE_TEXT = "copywriter/load/single.end"

    /**
     * 获取多条文案
     */
    const val GET_MANY_TEXTS = "copywriter/load/many.end"

    /**
     * 上传图片
     */
    const val UPLOAD_IMAGE = "upload/image"

    /**
     * 获取应用广告
     */
    const val GET_ADVERT = "adv/list.end"

    /**
     * 检查是否有热修复
     */
    const val CHECK_HOT_FIX_UPDATE = "app/hot/version.end"

    /**
     * 微信登录
     */
    const val LOGIN_BY_WX = "user/login/weChat.end"

    /**
     * QQ登录
     */
    const val LOGIN_BY_QQ = "user/login/qq.end"

    /**
     * 仅初始化存储设备信息
     */
    const val INIT_DEVICE = "user/init/deviceInfo.end"

    /**
     * 退出登录
     */
    const val LOGIN_OUT = "user/loginOut.end"

    /**
     * 上报设备信息
     */
    const val BIND_DEVICE_INFO = "user/bind/deviceInfo.end"

    /**
     * 更新头像
     */
    const val EDIT_HEAD = "user/headImg/update"

    /**
     * 更新昵称
     */
    const val EDIT_NICKNAME = "user/nickName/update"

    /**
     * 选择星座
     */
    const val SELECT_CONSTELLATION = "user/constellation/bind"

    /**
     * 分享
     */
    const val SHARE_INFO = "user/share"

    /**
     * 提交心情
     */
    const val SUBMIT_MOOD_RECORD = "moods/submit"

    /**
     * 获取心情列表
     */
    const val GET_MOOD_RECORDS = "moods/history"

    /**
     * 获取本周心情
     */
    const val GET_WEEK_MOODS_RECORDS = "moods/week/list"

    /**
     * 获取验证码
     */
    const val GET_AUTH_CODE = "user/app/password/validCode"

    /**
     * 提交密码
     */
    const val SUBMIT_PWD = "user/app/password/setup"

    /**
     * 清空密码
     */
    const val CLEAR_PWD = "user/app/password/clear"

    /**
     * 验证密码应用手机号获取验证码
     */
    const val GET_VAIL_NUMBER_PWD_AUTH_CODE = "user/phoneNumber/validCode"

    /**
     * 验证密码应用手机号验证码检测
     */
    const val SUBMIT_VAIL_NUMBER_PWD_AUTH_CODE = "user/phoneNumber/validCode/check"

    /**
     *  更新密码应用手机号
     */
    const val UPDATE_NUMBER_PWD_TEL = "user/phoneNumber/update"

    /**
     * 重置密码
     */
    const val RESET_NUMBER_PWD = "user/app/password/reset"

    /**
     * 用户服务协议url
     */
    const val USER_DELEGATE_FULL_URL = "https://static.app-host.example/protocol/xz_user_service_protocol.html"

    /**
     * 隐私协议url
     */
    const val PRIVACY_POLICY_FULL_URL = "https://static.app-host.example/protocol/xz_privacy_policy_protocol.html"

    /**
     * 注销账号协议url
     */
    const val DELETE_ACCOUNT_DELEGATE_FULL_URL = "https://static.app-host.example/protocol/xz_cancellation_of_agreement_protocol.html"

    /**
     * 注销账号
     */
    const val DELETE_ACCOUNT = "user/account/cancel"

    /**
     * 控制塔罗牌功能开关
     */
    const val CONTROL_TAROT_SWITCH = "app/version/param.end"

    /**
     * 桌面插件安装引导
     */
    const val WIDGET_INSTALL_URL = "http://www.test.app-host.example/setGuida/"
}
