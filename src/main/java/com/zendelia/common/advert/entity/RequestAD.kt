/*
 * Carries one ad request: its context, senseId, thirdId and free-form extras, with chainable
 * setters. execute hands the request to the shared AdProvider.
 */
package com.zendelia.common.advert.entity

import android.content.Context
import com.zendelia.common.advert.AdProvider
import com.zendelia.common.advert.callback.BaseCallback

/**
 * 请求广告所需数据
 *
 * @param context 上下文
 */
class RequestAD(var context: Context) {

    /**
     * 广告场景ID
     */
    private var senseId: Long = 0L

    /**
     * 额外数据
     */
    private val extraData: HashMap<String, Any> = HashMap()

    /*
    * 广告商对应的第三方ID
    */
    private var thirdId: String = ""

    /**
     * 通过AdProvider单例执行当前请求
     */
    fun <T : BaseCallback> execute(callback: T?) {
        // Requires AdProvider.init to have run first.
        AdProvider.instance().execute(this, callback)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getExtra(key: String): T? {
        // T is erased, so the cast is unchecked and null comes back only for a missing key. A
        // value of the wrong type fails where it is used.
        return extraData[key] as? T
    }

    fun putExtra(key: String, value: Any): RequestAD {
        extraData[key] = value
        return this
    }

    fun senseId(senseId: Long): RequestAD {
        this.senseId = senseId
        return this
    }

    fun thirdId(thirdId: String): RequestAD {
        this.thirdId = thirdId
        return this
    }

    fun senseId(): Long {
        return senseId
    }

    fun thirdId(): String {
        return thirdId
    }
}
