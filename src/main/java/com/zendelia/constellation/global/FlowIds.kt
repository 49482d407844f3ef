/*
 * String ids that name app flows: launch, login, main dialog, position and month update, trouble
 * submission, complaint, feedback and account deletion. Each value equals its constant's name,
 * including lauch_flow. An id string and its constant name are therefore the same text.
 */
package com.zendelia.constellation.global

object FlowIds {
    /**
     * 启动的时候走的流程
     */
    const val lauch_flow = "lauch_flow"

    /**
     * 登录流程
     */
    const val login_flow = "login_flow"

    /**
     * 主弹窗
     */
    const val main_dialog_flow = "main_dialog_flow"

    /**
     * 更新位置和月份的流程
     */
    const val update_position_month_flow = "update_position_month_flow"

    /**
     * 提交解忧问题
     */
    const val submit_trouble_flow = "submit_trouble_flow"

    /**
     * 投诉面饯宝贝
     */
    const val complaint_letter_flow = "complaint_letter_flow"

    /**
     * 反馈问题
     */
    const val feedback_flow = "feedback_flow"

    /**
     * 注销账号
     */
    const val delete_account_flow = "delete_account_flow"
}
