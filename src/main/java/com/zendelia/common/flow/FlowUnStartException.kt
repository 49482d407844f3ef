/*
 * Thrown by Flow when executeNext or rollback is called before any node has been dispatched.
 */
package com.zendelia.common.flow

/**
 * 流程未启动异常
 */
class FlowUnStartException : Exception() {

    override val message: String?
        get() = "流程还未启动"

}
