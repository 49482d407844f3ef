/*
 * Chooses where Flow runs a node: on the main thread, or on a thread other than the main one.
 */
package com.zendelia.common.flow

/**
 * 节点执行线程
 */
enum class RunThread {
    UI_THREAD, CHILD_THREAD
}
