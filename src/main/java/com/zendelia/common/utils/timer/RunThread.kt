/*
 * Names the two thread choices a task's callback can be given.
 */
package com.zendelia.common.utils.timer

enum class RunThread {
    UI_THREAD, CHILD_THREAD,
}
