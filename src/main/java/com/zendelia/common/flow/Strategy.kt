/*
 * Tells Flow what to do after a node's action returns: step on, wait for a manual call, or end the
 * flow.
 */
package com.zendelia.common.flow

/**
 * 节点执行策略
 */
enum class Strategy {
    AUTO_NEXT, HANDLE_NEXT, AUTO_SKIP_END
}
