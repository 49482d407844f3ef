/*
 * Base dialog fragment whose window look comes from overridable hooks. Every showDialog overload
 * ends in realShowDialog, which adds the fragment the first time and shows it afterwards. Window
 * styling runs in onCreateView through initWindowStyle, the animation is applied again in
 * onActivityCreated before initView and initListener run, and size and gravity are set in onStart.
 * Cancel and dismiss events are forwarded to one stored lambda each.
 */
package com.zendelia.common.base

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.utils.ActivityTracker

/**
 * @desc   :  初次展示： add ，再次展示：show
 */
abstract class BaseDialog : DialogFragment(), IInitView {

    var priority = 0

    /**
     * Each setter replaces the earlier lambda, so only one dismiss and one cancel callback exist
     * at a time.
     */
    private var dismissListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    open fun showDialog(fragmentManager: FragmentManager) {
        showDialog(fragmentManager, getFragmentTag(), false)
    }

    open fun showDialog(fragmentManager: FragmentManager, hasPriority: Boolean = false) {
        showDialog(fragmentManager, getFragmentTag(), hasPriority)
    }

    /**
     * Every instance of the same subclass gets the same tag, its fully qualified class name.
     */
    protected open fun getFragmentTag(): String {
        return this::class.java.name
    }


    open fun showDialog(fragmentManager: FragmentManager, tag: String, hasPriority: Boolean = false) {
        realShowDialog(fragmentManager, tag)
    }

    open fun realShowDialog(fragmentManager: FragmentManager, tag: String) {
        try {
            // The fragment is added only when it is not attached and no fragment holds the tag;
            // otherwise it is shown. commitNowAllowingStateLoss runs at once and does not throw
            // after state is saved; any other exception is printed and swallowed.
            if (!this.isAdded && fragmentManager.findFragmentByTag(tag) == null) {
                fragmentManager.beginTransaction().add(this, tag).commitNowAllowingStateLoss()
            } else {
                fragmentManager.beginTransaction().show(this).commitNowAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace(System.out)
        }
    }

    override fun getLayoutView(): View? = null

    override fun initListener() {

    }

    protected open fun getGravity(): Int {
        return Gravity.CENTER
    }

    protected open fun getAnimationStyle(): Int {
        // Int.MAX_VALUE is the marker for no custom animation, and both places that apply
        // windowAnimations check for it.
        return Int.MAX_VALUE
    }

    protected open fun getDimAmount(): Float {
        return 0.8f
    }

    protected open fun getCancelOutside(): Boolean {
        return true
    }

    protected open fun getCancelable(): Boolean {
        return true
    }

    /**
     * When true, the window gets FLAG_NOT_TOUCH_MODAL, so touches outside the dialog reach the
     * windows behind it.
     */
    protected open fun getOutsideTouchable(): Boolean {
        return false
    }


    /**
     * Consulted only when getHeight returns MATCH_PARENT.
     */
    protected open fun showStatusBar(): Boolean {
        return true
    }


    protected open fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    protected open fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        params?.let { p ->
            // 灰色暗度
            p.dimAmount = getDimAmount()
            p.width = getWidth()
            val height = getHeight()
            // MATCH_PARENT becomes an explicit pixel height. For example, a 2400 screen with an 80
            // status bar and a 120 navigation bar gives 2200.
            p.height = if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (showStatusBar()) {
                    ScreenUtils.getScreenHeight() - ImmersionBar.getStatusBarHeight(this) - ImmersionBar.getNavigationBarHeight(this)
                } else {
                    ScreenUtils.getScreenHeight()
                }
            } else {
                height
            }
            p.gravity = getGravity()
            // Writing the attributes back makes the window apply the changed values.
            dialog?.window?.attributes = p
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val params = dialog?.window?.attributes
        if (getAnimationStyle() != Int.MAX_VALUE) {
            params?.windowAnimations = getAnimationStyle()
        }
        dialog?.window?.attributes = params

        // Runs after the view from onCreateView exists, so subclasses can look up their views
        // here.
        initView(savedInstanceState)
        initListener()
    }

    private fun initWindowStyle() {
        // requestFeature must come before the dialog's content is set, so it runs from
        // onCreateView, before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The transparent background, together with the zero decor padding below, lets the layout
        // alone fill the window width.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog?.window?.attributes
        window?.run {
            // windowAnimations 可以在这里设置,也可以在 onActivityCreated()中设置
            if (getAnimationStyle() != Int.MAX_VALUE) {
                windowAnimations = getAnimationStyle()
            }
            dialog?.window?.attributes = this
        }
        dialog?.setCanceledOnTouchOutside(getCancelOutside())
        setCancelable(getCancelable())
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)

        if (getOutsideTouchable()) {
            dialog?.window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initWindowStyle()
        val contentViewId = getLayoutID()
        // A layout id of 0 means the view must come from getLayoutView; if both give nothing, a
        // NullPointerException is thrown.
        return if (contentViewId == 0) {
            getLayoutView()
                ?: throw NullPointerException("ContentView can not be null")
        } else {
            inflater.inflate(contentViewId, container, false)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel also leads to a dismiss, so after a back press or an outside touch both
        // listeners run.
        cancelListener?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    open fun setOnDismissListener(listener: () -> Unit) {
        this.dismissListener = listener
    }

    open fun setOnCancelListener(listener: () -> Unit) {
        this.cancelListener = listener
    }

    open fun dismissDialog() {
        // Any exception from dismissing is swallowed without logging.
        try {
            dismissAllowingStateLoss()
        } catch (ignored: Exception) {

        }
    }

    /**
     * When the fragment is detached, this falls back to the tracker's top activity; the cast
     * throws if that is null or not a FragmentActivity.
     */
    fun reqActivity(): FragmentActivity = this.activity ?: ActivityTracker.getTopActivity() as FragmentActivity


}
