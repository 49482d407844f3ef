/*
 * Gathers the relative request paths for the letter features: checking limits, writing, listing,
 * viewing, replying, deleting, marking as read, hugs, unread counts and reports. Paths containing
 * %d are format templates that need one integer id; for example, String.format(MAIN_LETTER_DETAIL,
 * 42) gives "letter/42". The other paths are used as they are.
 */
package com.zendelia.constellation.repository.letter

/**
 * Every path is a const val string with no leading slash. Any caller that builds a request from a
 * %d template must supply exactly one integer argument, or formatting fails.
 */
object LetterApi {
    //剩余次数
    const val NEXT_LETTER_DISPATCH_TIME = "letter/next/remaining"
    //获取随机昵称
    const val GET_RANDOM_NAME = "letter/signature/library"
    //检查是否可以写信
    const val CHECK_WRITE_LETTER_STATUS = "letter/limit"
    //发送信
    const val SEND_LETTER = "letter/write"
    //写的信列表
    const val SEND_LETTER_LIST = "letter/page"
    //信回复列表
    const val REPLIED_LETTER_LIST = "letter/reply/page"
    //主结果详情
    const val MAIN_LETTER_DETAIL = "letter/%d"
    //信详情
    const val LETTER_DETAIL = "letter/detail/%d"
    //回复详情,单个
    const val SINGLE_REPLY_DETAIL = "letter/reply/%d"
    //回复详情
    const val REPLIED_LETTER_DETAIL = "letter/reply/detail/%d"
    //查看收到的信封
    const val RECEIVED_LETTER_LIST = "letter/received/page"
    //发送的信
    const val DISPATCH_LETTER = "letter/distribute"
    //查看收到的信详情
    const val RECEIVED_LETTER_DETAIL = "letter/received/detail/%d"
    //我写的信，删除
    const val DELETE_MY_LETTER = "letter/delete/%d"
    //删除收到的信
    const val DELETE_RECEIVED_LETTER = "letter/received/delete/%d"
    //删除反馈信
    const val DELETE_FEEDBACK_LETTER = "letter/reply/delete/%d"
    //给TA回信
    const val LETTER_FEEDBACK = "letter/reply"
    //写信收到，收到信的未读数
    const val RECEIVED_UNREAD_COUNT = "letter/received/unread/number"
    //信的反馈的未读数
    const val REPLY_UNREAD_COUNT = "letter/reply/unread/number"
    //传递给TA拥抱
    const val GIVE_A_HUG = "letter/embrace/%d"
    //举报不当内容
    const val LETTER_COMPLAINT = "letter/report"
    //收到的信设置为已读
    const val RECEIVED_SETTING_TO_READ = "letter/received/read/%d"
    //信的反馈设置成已读
    const val REPLY_SETTING_TO_READ = "letter/reply/read/%d"
}
