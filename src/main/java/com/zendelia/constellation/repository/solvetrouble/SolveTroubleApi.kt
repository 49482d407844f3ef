/*
 * Keeps the endpoint paths for the trouble requests as constants; SolveTroubleRepository passes
 * them to realUrl and first fills the %d paths through String.format.
 */
package com.zendelia.constellation.repository.solvetrouble

object SolveTroubleApi {
    const val GET_MONTH_TROUBLE = "trouble/page"//解忧列表

    const val GET_TROUBLE_LIST = "trouble/list"//解忧记录数据

    /**
     * %d takes the year; the detail and delete paths below take the record id.
     */
    const val GET_YEAR_TROUBLE="trouble/monthNumber/%d"//根据year获取月份烦恼个数

    const val CHECK_SUBMIT_TROUBLE="trouble/limit"//查询用户今日是否提交解忧

    const val SUBMIT_TROUBLE="trouble/submit"//提交解忧事件

    const val SUBMIT_ANSWER="trouble/solveWorries/submit"//提交我知道了/该怎么办

    const val SUBMIT_WORST_RESULT="trouble/worstResult/submit"//提交最坏的结果和是否接受

    const val CHECK_ACCEPT_ANSWER="trouble/acceptAgain"//检查是否接受

    const val AVOID_TROUBLE="trouble/thingsToAvoid/submit"//提交避开坑

    const val GET_RESOLVED_TROUBLES="trouble/user/solved"//获取已经解决的烦恼列表

    const val TROUBLE_DETAIL="trouble/user/solved/details/%d"//获取解忧详情

    const val DELETE_TROUBLE_RECORD="trouble/user/delete/%d"//删除解忧记录

    const val CHANGE_TROUBLE_POSITION="trouble/move"//全部烦恼瓶长按拖动后调用

}
