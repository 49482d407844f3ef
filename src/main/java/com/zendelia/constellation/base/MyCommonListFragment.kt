/*
 * Adapts a base list fragment to paged requests: subclasses supply the item layout, item binding
 * and a per-page RestClient request. requestListData stores each response in result and passes its
 * records and the page number to requestComplete. Empty and failure views come from MyUIProcessor
 * and are then customised here with the icon, text and button set through setEmptyLayoutData, so
 * that data must be set before loadEmptyLayout runs. loadError chooses between the failure and
 * empty states and logs a bury event for each; return clicks and refreshes are logged as well.
 */
package com.zendelia.constellation.base

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.fragment.BaseListFragment
import com.zendelia.common.base.ui.StatusLayoutProvider
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.commonutils.NetworkUtils2
import com.zendelia.constellation.R
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.entity.BasePagingEntity
import com.zendelia.constellation.view.widget.GridBgView

abstract class MyCommonListFragment<T : BasePagingEntity<*>, U> : BaseListFragment<U>(),
    DefaultBaseView {


    /**
     * Built by createLoadingDialog on first access, so no dialog exists until something asks for
     * it.
     */
    override val loadingDialog: LoadingDialog by lazy {
        createLoadingDialog()
    }

    // 存储空布局数据
    @DrawableRes
    private var emptyIconResId: Int = 0
    /**
     * Replaces the layout's default text only when non-empty; null keeps what the layout already
     * shows.
     */
    private var emptyText: String? = null
    private var buttonText: String? = null
    /**
     * Read at click time by the listener set in loadEmptyLayout.
     */
    private var buttonAction: (() -> Unit)? = null

    /**
     * Holds only the most recent page response, overwritten on each successful request; null until
     * the first callback.
     */
    protected var result: T? = null

    /**
     * Every argument has a default, so a call that passes only some of them resets the rest to
     * zero or null.
     */
    protected fun setEmptyLayoutData(
        @DrawableRes emptyIconResId: Int = 0,
        emptyText: String? = null,
        buttonText: String? = null,
        buttonAction: (() -> Unit)? = null
    ) {
        this.emptyIconResId = emptyIconResId
        this.emptyText = emptyText
        this.buttonText = buttonText
        this.buttonAction = buttonAction
    }

    /**
     * Override to return true to place a GridBgView behind the status content.
     */
    protected open fun showGridBg(): Boolean = false

    override val fragmentManagerInstance: FragmentManager get() = this.childFragmentManager

    override fun getRequestProcessor(): StatusLayoutProvider? {
        return MyUIProcessor(context)
    }

    /**
     * The grid view is inserted at index 0 of statusLayout so it draws beneath the other children;
     * if no view with that id is found, the ?. call skips the insert.
     */
    final override fun initLayout() {
        super.initLayout()
        if (showGridBg()) {
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            containerLayout.findViewById<ViewGroup?>(R.id.statusLayout)?.addView(
                GridBgView(context),
                0,
                lp
            )
        }
    }

    override fun loadEmptyLayout(): View {
        val layout = super.loadEmptyLayout()
        // Zero means no icon was set; otherwise the icon keeps the visibility given in its layout.
        if (emptyIconResId > 0) {
            layout.findViewById<ImageView>(R.id.emptyIcon).setImageResource(emptyIconResId)
            layout.findViewById<ImageView>(R.id.emptyIcon).visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(emptyText)) {
            layout.findViewById<AppCompatTextView>(R.id.emptyText).text = emptyText
        }
        if (!TextUtils.isEmpty(buttonText)) {
            layout.findViewById<AppCompatTextView>(R.id.button).text = buttonText
            layout.findViewById<AppCompatTextView>(R.id.button).visibility = View.VISIBLE
        }
        if (buttonAction != null) {
            // The listener calls the field rather than a captured value, so replacing buttonAction
            // later changes what an existing button does.
            layout.findViewById<AppCompatTextView>(R.id.button).onClick{
                buttonAction?.invoke()
            }
        }

        return layout
    }


    protected fun loadError(errorCode: Int = 0) {
        // A 404 or no connection shows the failure view and logs NETWORK_ERROR_SHOWN; any other
        // code, such as the default 0 while online, shows the empty view and logs EMPTY_SHOWN.
        if (errorCode==404||!NetworkUtils2.isNetworkConnected(context)) {
            loadFailure()
            BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_SHOWN))
        }else{
            loadEmpty()
            BuryTaskTool.add(YocButtonItem(ButtonCode.EMPTY_SHOWN))
        }
    }

    @LayoutRes
    abstract override fun getItemLayoutRes(): Int

    abstract override fun setContentValue(holder: BaseViewHolder, item: U, position: Int)

    /**
     * 设置失败布局视图
     */
    override fun loadFailureLayout(): View {
        val layout = super.loadFailureLayout()
        // Retry reissues the request through requestData.
        layout.findViewById<AppCompatTextView>(R.id.refreshButton).onClick{
            requestData()
        }
        return layout
    }

    abstract fun getRequest(currentPage: Int): RestClient<T>

    override fun requestListData(currentPage: Int) {
        // Only a success callback is registered; result is set before requestComplete, so code
        // reached from requestComplete sees the new page.
        getRequest(currentPage)
            .callback({
                result = it
                requestComplete(it.records, currentPage)
            })
            .get()
    }

    override val lifecycleOwner: LifecycleOwner get() = this

    abstract override fun initListener()

    override fun getToolbarStyle(): Int = 0

    override fun preInitLayout() {
        super.preInitLayout()
        // Logs COMMON_RETURN when the toolbar return icon is used.
        toolbar?.setReturnIconExtensionEvent {
            BuryTaskTool.add(YocButtonItem(ButtonCode.COMMON_RETURN))
        }
    }

    override fun refreshData(refreshWithLoading: Boolean) {
        // NETWORK_ERROR_REFRESH is logged after the base refresh on every call, whatever triggered
        // it.
        super.refreshData(refreshWithLoading)
        BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_REFRESH))
    }
}
