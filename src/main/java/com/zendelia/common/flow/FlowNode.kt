/*
 * Holds one step's callback with its entry condition, after-run strategy and thread, plus the
 * back-link and data snapshot that Flow writes on entry for rollback.
 */
package com.zendelia.common.flow

import java.util.HashMap

/**
 * 流程节点
 */
class FlowNode(
    var allow: (Flow) -> Boolean = { _: Flow -> true },
    var after: Strategy = Strategy.AUTO_NEXT,
    var thread: RunThread = RunThread.UI_THREAD,
    var tag: String = "",
    private val call: (Flow) -> Unit
) {

    var preNode: FlowNode? = null

    var preData = HashMap<String, Any?>()

    fun execute(flow: Flow) {
        call.invoke(flow)
    }

}
