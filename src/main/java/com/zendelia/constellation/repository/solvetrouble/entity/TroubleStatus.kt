/*
 * Lists the stages of the trouble workflow, each paired with a numeric code and a description;
 * within each tens group, ending in 0 means waiting and ending in 1 means completed.
 */
package com.zendelia.constellation.repository.solvetrouble.entity

// 10 : 等待提交最坏结果
// 11 : 最坏结果已接受
// 20 : 等待选择再次接受
// 21 : 再次接受结果已接受
// 30 : 等待提交避免的事
// 31 : 避免的事已提交
enum class TroubleStatus(value: Int, desc: String) {
    WAIT_TO_SUBMIT_THE_WORST_RESULT(10,"等待提交最坏结果"),
    WORST_RESULT_HAS_BEEN_ACCEPTED(11,"最坏结果已接受"),
    WAIT_TO_CHOOSE_TO_ACCEPT_AGAIN(20,"等待选择再次接受"),
    ACCEPT_AGAIN_HAS_BEEN_ACCEPTED(21,"再次接受结果已接受"),
    WAIT_TO_SUBMIT_THINGS_TO_AVOID(30,"等待提交避免的事"),
    THINGS_TO_AVOID_HAS_BEEN_ACCEPTED(31,"避免的事已提交")
}
