package com.zendelia.constellation.base

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * base view功能
 */
interface IBaseView {
    /**
     * 显示等待弹窗
     */
    fun showLoadingDialog(msg: String = "")

    /**
     * 取消等待弹窗
     */
    fun dismissLoadingDialog()

    /**
     * 吐一个长时间显示的 Toast
     */
    fun longToast(msg: CharSequence)

    /**
     * 吐一个短时间显示的 Toast
     */
    fun shortToast(msg: CharSequence)

    /**
     * 吐一个长时间显示的 Toast
     */
    fun longToast(@StringRes id: Int)

    /**
     * 吐一个短时间显示的 Toast
     */
    fun shortToast(@StringRes id: Int)

    /**
     * 显示等待弹窗
     */
    fun showLoadingDialog(@StringRes id: Int)

    /**
     * 获取FragmentManager实例
     */
    val fragmentManagerInstance: FragmentManager

    /**
     * 获取lifecycleOwner
     */
    val lifecycleOwner: LifecycleOwner
}
