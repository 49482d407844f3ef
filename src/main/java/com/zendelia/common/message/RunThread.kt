/*
 * Chooses where MsgHelper runs its callback for a received message.
 */
package com.zendelia.common.message

enum class RunThread(){
    /**
     * 将任务加入主线程handler队列头部运行
     */
    UI_THREAD,
    /**
     * 在接收消息的线程中直接运行
     */
    CHILD_THREAD
}
