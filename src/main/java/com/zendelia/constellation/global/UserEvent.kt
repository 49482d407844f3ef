/*
 * Names the app's message channels: each property builds a MsgHelper keyed by a fixed string and
 * typed by its payload. Plain signals use Unit, the trouble list refresh uses String, and the
 * unread letter update uses Long.
 */
package com.zendelia.constellation.global

import com.zendelia.common.message.MsgHelper

object UserEvent {
    /**
     * Declared with get(), so every access creates a new MsgHelper rather than reusing a stored
     * one.
     */
    val demo
        get() = MsgHelper<Unit>("demo")
    /**
     * 刷新烦恼列表
     */
    val refreshTroubleDate
        get() = MsgHelper<String>("refreshTroubleDate")
    /**
     * 刷新情书列表中的未读状态，长整型入参为需要移出未读提醒的那个情书id
     */
    val refreshLetterUnreadStatus
        get() = MsgHelper<Long>("refreshLetterUnreadStatus")
    /**
     * 刷新情书详情
     */
    val refreshLetterDetail
        get() = MsgHelper<Unit>("refreshLetterDetail")

    /**
     * 刷新烦恼详情页
     */
    val refreshTroubleDetailEvent
        get() = MsgHelper<Unit>("refreshTroubleDetailEvent")


    /**
     * 切换主界面的tab
     */
    val switchTabEvent
        get() = MsgHelper<Unit>("switchTabEvent")

    /**
     * 修改密码后，刷新当前密码设置状态。
     */
    val refreshPwdSetStatus
        get() = MsgHelper<Unit>("refreshPwdSetStatus")


}
