/*
 * Endpoint paths for the tarot features; the delete and details paths contain a %d slot that
 * SolveDoubtRepository fills with the record id through String.format.
 */
package com.zendelia.constellation.repository.solvedoubt

object SolveDoubtApi {
    //提交抽牌记录
    const val SUBMIT_DRAW_RECORD = "tarot/record/submit"

    //开始抽牌
    const val START_DRAW = "tarot/draw"

    //获取用户塔罗记录
    const val GET_TAROT_RECORDS = "tarot/user/history"

    //删除塔罗记录
    const val DELETE_TAROT_RECORD = "tarot/user/history/delete/%d"

    //获取塔罗记录明细
    const val GET_TAROT_RECORD_DETAIL = "tarot/user/history/details/%d"

    //提问弹幕
    const val QUESTION_BARRAGE = "tarot/question/barrage"
}
