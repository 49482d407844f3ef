/*
 * A centred, wrap-content loading dialog on BaseDialog. Its LoadingView animation starts after a
 * short delay once the view is set up, and it is cancelled on dismiss and on stop. Both cancel
 * options are off, the background is not dimmed, and TAG doubles as the fragment tag that callers
 * search for.
 */
package com.zendelia.constellation.base

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.zendelia.common.base.BaseDialog
import com.zendelia.common.extension.runDelay
import com.zendelia.constellation.R
import com.zendelia.constellation.view.LoadingView

/**
 * 加载弹窗
 */
class LoadingDialog : BaseDialog() {

    override fun getLayoutID(): Int = R.layout.dialog_progress

    override fun getGravity(): Int = Gravity.CENTER

    override fun initView(savedInstanceState: Bundle?) {
        startAnimation()
    }

    private fun startAnimation() {
        // The view is looked up again inside the delayed block, so the safe calls do nothing if
        // the view is gone by then.
        view?.findViewById<LoadingView>(R.id.loadingView)?.runDelay(300) {
            //开始动画
            view?.findViewById<LoadingView>(R.id.loadingView)?.startAnimation()
        }
    }

    override fun dismissDialog() {
        // The animation is cancelled before super.dismissDialog(), while the view can still be
        // reached.
        view?.findViewById<LoadingView>(R.id.loadingView)?.cancelAnimation()
        super.dismissDialog()
    }

    override fun onStart() {
        super.onStart()
        //去掉遮罩
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onStop() {
        super.onStop()
        // Drops every pending callback and message on the LoadingView's handler before cancelling
        // the animation.
        view?.findViewById<LoadingView>(R.id.loadingView)?.handler?.removeCallbacksAndMessages(null)
        view?.findViewById<LoadingView>(R.id.loadingView)?.cancelAnimation()
    }

    override fun getWidth(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun getCancelOutside(): Boolean {
        return false
    }

    override fun getCancelable(): Boolean {
        return false
    }

    companion object {
        const val TAG = "LoadingDialog"
    }

    override fun getFragmentTag(): String = TAG
}
