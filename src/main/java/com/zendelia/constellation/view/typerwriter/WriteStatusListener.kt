package com.zendelia.constellation.view.typerwriter

/**
 * Both callbacks have empty bodies, so implementers override only the ones they need.
 */
interface WriteStatusListener {
    /**
     * 开始
     * @param view TypeWriterTextView
     */
    fun onWriteStart(view: TypeWriterTextView) {}

    /**
     * 结束
     * @param view TypeWriterTextView
     */
    fun onWriteFinish(view: TypeWriterTextView) {}
}
