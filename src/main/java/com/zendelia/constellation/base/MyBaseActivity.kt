/*
 * Base activity that combines BaseProgressActivity page states with DefaultBaseView's loading
 * dialog and toasts. It sets a white status bar with dark text, chooses between the failure page
 * and the empty page after a load error, and lets subclasses customise the empty page through
 * setEmptyLayoutData. It logs button events through BuryTaskTool.
 */
package com.zendelia.constellation.base

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.zendelia.common.base.activity.BaseProgressActivity
import com.zendelia.common.base.ui.StatusLayoutProvider
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.NetworkUtils2
import com.zendelia.constellation.R
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem

/**
 * 带加载弹窗、空页面和错误页面配置的 Activity 基类
 */
abstract class MyBaseActivity : BaseProgressActivity(), DefaultBaseView {

    /**
     * 0 means no custom icon, because loadEmptyLayout only applies values above 0.
     */
    private var emptyIconResId = 0
    private var emptyText: String? = null
    private var buttonText: String? = null
    /**
     * These four fields are read only when loadEmptyLayout builds the view, so set them first
     * through setEmptyLayoutData.
     */
    private var buttonAction: (() -> Unit)? = null

    override fun getToolbarStyle(): Int {
        return 0
    }

    final override fun initLayout() {
        //沉浸式状态栏
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            statusBarColor(android.R.color.white)
        }.init()
        // The status bar is configured before the base layout is initialised. After that, the
        // toolbar's return-icon extension event logs COMMON_RETURN.
        super.initLayout()
        toolbar?.setReturnIconExtensionEvent {
            BuryTaskTool.add(YocButtonItem(ButtonCode.COMMON_RETURN))
        }
    }

    override fun requestData() {

    }

    override fun bindDataForView() {

    }

    protected fun loadError(errorCode: Int = 0) {
        // A 404 or no network shows the failure page, and any other code shows the empty page. For
        // example, loadError(500) with the network up gives the empty page, while loadError() with
        // no network gives the failure page.
        if (errorCode == 404 || !NetworkUtils2.isNetworkAvailable(this)) {
            //网络异常
            loadFailure()
            BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_SHOWN))
        } else {
            //就是没数据
            loadEmpty()
            BuryTaskTool.add(YocButtonItem(ButtonCode.EMPTY_SHOWN))
        }
    }

    override fun loadEmptyLayout(): View {
        val emptyView = super.loadEmptyLayout()
        if (emptyIconResId > 0) {
            emptyView.findViewById<ImageView>(R.id.emptyIcon).setImageResource(emptyIconResId)
            emptyView.findViewById<ImageView>(R.id.emptyIcon).visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(emptyText)) {
            emptyView.findViewById<AppCompatTextView>(R.id.emptyText).text = emptyText
        }
        if (!TextUtils.isEmpty(buttonText)) {
            emptyView.findViewById<AppCompatTextView>(R.id.button).text = buttonText
            emptyView.findViewById<AppCompatTextView>(R.id.button).visibility = View.VISIBLE
        }
        // The click handler is bound whenever an action is set, but the button is only made
        // visible when buttonText is non-empty.
        if (buttonAction != null) {
            emptyView.findViewById<AppCompatTextView>(R.id.button).onClick{
                buttonAction?.invoke()
            }
        }
        return emptyView
    }


    /**
     * Every call replaces all four values, so any omitted argument resets to no icon, text, button
     * or action.
     */
    protected fun setEmptyLayoutData(
            @DrawableRes emptyIconResId: Int = 0,
            emptyText: String? = null,
            buttonText: String? = null,
            buttonAction: (() -> Unit)? = null) {
        this.emptyIconResId = emptyIconResId
        this.emptyText = emptyText
        this.buttonText = buttonText
        this.buttonAction = buttonAction
    }

    override fun loadFailureLayout(): View {
        val errorView = super.loadFailureLayout()
        // An empty click listener makes the error view clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        errorView.setOnClickListener { }
        errorView.findViewById<AppCompatTextView>(R.id.refreshButton).onClick{
            refreshData(true)
        }
        return errorView
    }

    abstract override fun getLayoutResId(): Int

    abstract override fun initViews()

    abstract override fun initListener()


    override fun loadingFirst(): Boolean {
        return needRequestData()
    }

    /**
     * 首次加载时是否请求数据
     */
    protected open fun needRequestData(): Boolean {
        return true
    }

    /**
     * 刷新数据
     */
    override fun refreshData(refreshWithLoading: Boolean) {
        // NETWORK_ERROR_REFRESH is logged on every call, whether the call comes from the refresh
        // button or from anywhere else.
        super.refreshData(refreshWithLoading)
        BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_REFRESH))
    }

    /**
     *增加请求库页面状态层请求监听
     */
    override fun getRequestProcessor(): StatusLayoutProvider? {
        return MyUIProcessor(this)
    }

    /**
     * 获取FragmentManager实例
     */
    override val fragmentManagerInstance: FragmentManager
        get() = supportFragmentManager

    /**
     * 获取lifecycleOwner
     */
    override val lifecycleOwner: LifecycleOwner
        get() = this

    /**
     * 使用接口默认实现的方法
     */
    override val loadingDialog: LoadingDialog by lazy {
        // The dialog is created on first access through createLoadingDialog, so an override of
        // that method decides which dialog is used.
        createLoadingDialog()
    }
}
