/*
 * Thrown by Flow when start is called on a flow that has no nodes.
 */
package com.zendelia.common.flow

/**
 * 未定义流程节点异常
 */
class UndefineFlowNodeException : Exception() {
    override val message: String?
        get() = "未定义流程节点"
}
