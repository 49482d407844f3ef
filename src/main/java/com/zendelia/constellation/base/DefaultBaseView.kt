/*
 * Gives IBaseView default bodies, so an implementer only supplies loadingDialog,
 * fragmentManagerInstance and lifecycleOwner. Toasts forward to ToastUtil. Showing the loading
 * dialog also registers a TimerTaskUtil task, attached to lifecycleOwner, that dismisses the
 * dialog again.
 */
package com.zendelia.constellation.base

import com.zendelia.common.utils.timer.PeriodIntervalTask
import com.zendelia.common.utils.timer.RunThread
import com.zendelia.common.utils.timer.TimerTaskUtil
import com.zendelia.constellation.utils.ToastUtil

/**
 * IBaseView 的默认实现方式
 */
interface DefaultBaseView : IBaseView {

    //加载弹窗
    val loadingDialog: LoadingDialog

    /**
     * 创建加载弹窗，可自己扩展，自定义自己喜欢的弹窗
     *
     * @return LoadingDialog
     */
    fun createLoadingDialog(): LoadingDialog {
        // Reuses a LoadingDialog already held by the fragment manager under its tag, such as one
        // restored with the manager, before creating a new one. Overriding this method is how a
        // custom dialog is supplied.
        return (fragmentManagerInstance.findFragmentByTag(LoadingDialog.TAG) as? LoadingDialog)
            ?: LoadingDialog()
    }

    override fun showLoadingDialog(msg: String) {
        loadingDialog.showDialog(fragmentManagerInstance)
        // The task starts at the timer's current time with 5 * 1000 and RunThread.UI_THREAD, and
        // every call adds a separate task.
        TimerTaskUtil.instance().put(
            PeriodIntervalTask(
                TimerTaskUtil.instance().nowTime,
                5 * 1000,
                RunThread.UI_THREAD,
                1
            ) {
                loadingDialog.dismissDialog()
            }.attachToLifecycle(lifecycleOwner)
        )
    }

    override fun dismissLoadingDialog() {
        loadingDialog.dismissDialog()
    }

    override fun longToast(msg: CharSequence) {
        ToastUtil.longToast(msg)
    }

    override fun shortToast(msg: CharSequence) {
        ToastUtil.shortToast(msg)
    }

    override fun longToast(id: Int) {
        ToastUtil.longToast(id)
    }

    override fun shortToast(id: Int) {
        ToastUtil.shortToast(id)
    }

    override fun showLoadingDialog(id: Int) {
        loadingDialog.showDialog(fragmentManagerInstance)
        TimerTaskUtil.instance().put(
            PeriodIntervalTask(
                TimerTaskUtil.instance().nowTime,
                5 * 1000,
                RunThread.UI_THREAD,
                1
            ) {
                loadingDialog.dismissDialog()
            }.attachToLifecycle(lifecycleOwner)
        )
    }
}
