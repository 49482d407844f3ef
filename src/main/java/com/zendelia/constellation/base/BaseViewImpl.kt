/*
 * Implements IBaseView by delegation: toasts go to ToastUtil, and the loading dialog is shown
 * through the given FragmentManager and closed either by dismissLoadingDialog or when a countdown
 * tied to lifecycleOwner ends.
 */
package com.zendelia.constellation.base

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

import com.zendelia.common.utils.CountDownTool
import com.zendelia.constellation.utils.ToastUtil

/**
 * IBaseView 的实现
 */
class BaseViewImpl(
    private val fragmentManager: FragmentManager,
    override val lifecycleOwner: LifecycleOwner
) : IBaseView {

    //加载弹窗
    private val loadingDialog: LoadingDialog by lazy {
        (fragmentManager.findFragmentByTag(LoadingDialog.TAG) as? LoadingDialog)
            ?: LoadingDialog()
    }

    override val fragmentManagerInstance: FragmentManager
        get() = fragmentManager

    override fun longToast(msg: CharSequence) {
        ToastUtil.longToast(msg)
    }

    override fun shortToast(msg: CharSequence) {
        ToastUtil.shortToast(msg)
    }

    /**
     * Each call starts its own countdown, and any countdown that finishes dismisses the dialog,
     * even if it was shown again after that countdown began. The lazy dialog reuses one already
     * registered under LoadingDialog.TAG.
     */
    override fun showLoadingDialog(msg: String) {
        loadingDialog.showDialog(fragmentManager)
        // 10f is passed with a null onNext, so only the completion block runs.
        CountDownTool.countDown(10f, owner = lifecycleOwner, onNext = null) {
            loadingDialog.dismissDialog()
        }
    }

    override fun dismissLoadingDialog() {
        loadingDialog.dismissDialog()
    }

    override fun longToast(id: Int) {
        ToastUtil.longToast(id)
    }

    override fun shortToast(id: Int) {
        ToastUtil.shortToast(id)
    }

    override fun showLoadingDialog(id: Int) {
        loadingDialog.showDialog(fragmentManager)
        CountDownTool.countDown(10f, owner = lifecycleOwner, onNext = null) {
            loadingDialog.dismissDialog()
        }
    }
}
