/*
 * Base for ad callbacks: execute stores the request in ad, and failures arrive through error with
 * one of these codes.
 */
package com.zendelia.common.advert.callback

import com.zendelia.common.advert.entity.RequestAD

/**
 * 基础回调
 */
abstract class BaseCallback {
    companion object {
        // 一些错误码
        const val ERROR_BY_SDK = 0 // SDK本身原因
        const val ERROR_BY_SERVER = 1 // 服务端错误
        const val ERROR_BY_CONFIG = 2 // 本地未实现或未配置
    }

    var ad: RequestAD? = null

    /**
     * 执行出错了
     */
    abstract fun error(errorBy: Int, msg: String)
}
