/*
 * Runs an ordered list of callback nodes as a step-by-step process, kept in a process-wide
 * registry keyed by id. Callers register it with build, add nodes with next or insert, then call
 * start. Each node runs on its chosen thread, and its Strategy then starts the next allowed node,
 * ends the flow, or waits for executeNext, rollback or skipEnd. A shared key-value map is copied
 * into each node when it is entered, so rollback can restore it. Removing the flow from the
 * registry stops any node not yet run.
 */
package com.zendelia.common.flow

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.IntRange
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import java.util.LinkedList

/**
 * 流程
 */
class Flow(flowId: String) : LifecycleObserver {

    companion object {

        /**
         * A flow whose instance is no longer a value here skips every node it would still run.
         * Calling build with an id already in use replaces the old instance, which halts it.
         */
        private val flows = HashMap<String, Flow>()

        private val mainHandler = Handler(Looper.getMainLooper())

        fun build(flowId: String): Flow {
            val flow = Flow(flowId)
            flows[flowId] = flow
            return flow
        }

        fun get(flowId: String): Flow? = flows[flowId]

        fun stop(flowId: String) {
            flows.remove(flowId)
        }
    }

    var flowId: String = flowId

    private val linkNodes = LinkedList<FlowNode>()

    /**
     * Null until a node is dispatched; executeNext and rollback throw FlowUnStartException while
     * it is null.
     */
    private var currentNode: FlowNode? = null

    private var endCall: ((Flow) -> Unit)? = null

    private val data = HashMap<String, Any?>()

    private fun callEnd() {
        endCall?.invoke(this)
        // Removes the entry only if the id still maps to this instance, so ending a flow that a
        // later build replaced leaves the newer flow registered.
        flows.remove(flowId, this)
    }

    private fun callNextNode(currentNode: FlowNode?) {
        if (currentNode == null) throw FlowUnStartException()
        var node: FlowNode = currentNode
        // Skips nodes whose allow returns false and ends the flow if no later node is allowed. For
        // example, with nodes A, B, C and B disallowed, stepping from A enters C, and stepping
        // from C ends the flow.
        while (hasNextNode(node)) {
            node = nextNode(node)
            if (node.allow(this)) {
                node.preData.clear()
                for ((key, value) in data) {
                    node.preData[key] = value
                }
                // The back-link is set only when stepping from the node that is actually current.
                // When start skips a disallowed first node, this.currentNode is still null, so the
                // entered node gets no back-link.
                node.preNode = if (this.currentNode === currentNode) currentNode else null
                callNode(node)
                return
            }
        }
        callEnd()
    }

    private fun callNode(node: FlowNode) {
        currentNode = node
        // UI_THREAD nodes run inline on the main thread or are posted to the front of its queue.
        // CHILD_THREAD nodes get a new thread only when called from the main thread; otherwise
        // they run on the calling thread.
        if (RunThread.UI_THREAD == node.thread) {
            if (Looper.getMainLooper().thread.id == Thread.currentThread().id) finalCallNode(node)
            else mainHandler.postAtFrontOfQueue { finalCallNode(node) }
        } else {
            if (Looper.getMainLooper().thread.id == Thread.currentThread().id) Thread { finalCallNode(node) }.start()
            else finalCallNode(node)
        }
    }

    private fun callPreNode(currentNode: FlowNode?) {
        if (currentNode == null) throw FlowUnStartException()
        if (currentNode.preNode != null) {
            data.clear()
            // Restores the data as it was when the previous node was entered, then runs that node
            // again.
            for ((key, value) in currentNode.preNode!!.preData) {
                data[key] = value
            }
            callNode(currentNode.preNode!!)
        } else {
            // Without a back-link nothing runs again: the current node's entry snapshot is merged
            // into data, and keys added since then stay.
            for ((key, value) in currentNode.preData) {
                data[key] = value
            }
        }
    }

    private fun finalCallNode(node: FlowNode) {
        // Skips the node once the flow has been stopped, ended or destroyed, including dispatches
        // that were posted or threaded earlier.
        if (!flows.containsValue(this)) return
        node.execute(this)
        when (node.after) {
            Strategy.AUTO_NEXT -> {
                // Reads the field rather than the node argument, so the step starts from whatever
                // node is current after the action returns.
                callNextNode(currentNode)
            }
            Strategy.AUTO_SKIP_END -> {
                callEnd()
            }
            // The flow stays on this node until executeNext, rollback or skipEnd is called.
            Strategy.HANDLE_NEXT -> {
            }
        }
    }

    private fun firstNode(): FlowNode {
        if (linkNodes.isEmpty()) throw UndefineFlowNodeException()
        return (linkNodes.first)
    }

    /**
     * indexOf uses equality inherited from Any, so a node instance added twice is found at its
     * first position.
     */
    private fun hasNextNode(node: FlowNode): Boolean = linkNodes.size > linkNodes.indexOf(node) + 1

    private fun hasPreNode(node: FlowNode): Boolean = linkNodes.indexOf(node) > 0

    private fun lastNode(): FlowNode {
        if (linkNodes.isEmpty()) throw UndefineFlowNodeException()
        return linkNodes.last
    }

    private fun nextNode(node: FlowNode): FlowNode = linkNodes[linkNodes.indexOf(node) + 1]

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onActivityDestroy() {
        flows.remove(flowId, this)
    }

    private fun preNode(node: FlowNode): FlowNode = linkNodes[linkNodes.indexOf(node) - 1]

    fun attachToLifecycle(context: Context): Flow {
        // Contexts that are not a LifecycleOwner are ignored, and the flow stays registered until
        // it ends or is stopped.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
        return this
    }

    fun end(call: (Flow) -> Unit): Flow {
        endCall = call
        return this
    }

    fun executeNext(): Flow {
        callNextNode(currentNode)
        return this
    }

    fun getCurrentNodePosition(): Int {
        // Also returns -1 before start, because indexOf(null) finds nothing.
        if (linkNodes.isEmpty()) return -1
        return linkNodes.indexOf(currentNode)
    }

    fun getNodePositionByTag(tag: String): Int {
        for ((index, node) in linkNodes.withIndex()) {
            if (node.tag == tag) {
                return index
            }
        }
        return -1
    }

    fun insert(@IntRange(from = 0L) position: Int, node: FlowNode): Flow {
        // Positions past the end append; for example, with size 3, position 10 inserts at 3.
        // Negative positions are not clamped, and LinkedList.add throws for them.
        linkNodes.add(if (position > linkNodes.size) linkNodes.size else position, node)
        return this
    }

    fun next(node: FlowNode): Flow {
        linkNodes.add(node)
        return this
    }

    fun rollback(): Flow {
        callPreNode(currentNode)
        return this
    }

    fun shareData(key: String, value: Any?): Flow {
        data[key] = value
        return this
    }

    fun skipEnd(): Flow {
        callEnd()
        return this
    }

    fun start() {
        val node = firstNode()
        // An empty node list throws from firstNode. A disallowed first node hands off to the
        // forward scan starting from it.
        if (!node.allow(this)) {
            callNextNode(node)
            return
        }
        node.preData.clear()
        for ((key, value) in data) {
            node.preData[key] = value
        }
        callNode(node)
    }

    fun stop() {
        flows.remove(flowId)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> shareData(key: String): T? {
        // T is erased, so the as? cast does not check the type here; a mismatch appears as
        // ClassCastException where the caller uses the value.
        return data[key] as? T
    }

    fun next(
        predicate: (Flow) -> Boolean = { _: Flow -> true },
        strategy: Strategy = Strategy.AUTO_NEXT,
        async: RunThread = RunThread.UI_THREAD,
        tag: String = "",
        action: (Flow) -> Unit
    ): Flow {
        return next(FlowNode(predicate, strategy, async, tag, action))
    }

    fun insert(
        @IntRange(from = 0L) position: Int,
        allow: (Flow) -> Boolean = { _: Flow -> true },
        after: Strategy = Strategy.AUTO_NEXT,
        thread: RunThread = RunThread.UI_THREAD,
        tag: String = "",
        call: (Flow) -> Unit
    ): Flow {
        return insert(position, FlowNode(allow, after, thread, tag, call))
    }
}

operator fun <T> Flow.get(key: String): T? = shareData(key)

/**
 * Accepts only non-null values; use shareData(key, value) to store null.
 */
operator fun Flow.set(key: String, any: Any) {
    shareData(key, any)
}
