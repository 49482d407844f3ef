/*
 * Base dialog that serves the shared view contract from itself, using its child fragment manager
 * and a loading dialog built on first use. Any recreation from saved state dismisses it, because
 * recoveryAfterCrash always returns false.
 */
package com.zendelia.constellation.base

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.zendelia.common.base.BaseDialog

abstract class MyBaseDialog : BaseDialog(), DefaultBaseView {

    override val lifecycleOwner: LifecycleOwner
        get() = this

    // 扩展loadingDialog
    override val loadingDialog by lazy {
        createLoadingDialog()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 如果不是崩溃恢复，则dismiss弹窗
        if (savedInstanceState != null && !recoveryAfterCrash) {
            dismissDialog()
        }
    }

    override val fragmentManagerInstance: FragmentManager
        get() = childFragmentManager

    protected val recoveryAfterCrash: Boolean
        get() = false
}
