/*
 * Base fragment that routes requests through MyUIProcessor and records analytics events on back,
 * error and refresh actions. loadError picks an empty or failure state from the error code and
 * network state. setEmptyLayoutData stores an icon, texts and an action in private fields that
 * loadEmptyLayout later applies to the base empty view. The failure view's refresh button calls
 * requestData again.
 */
package com.zendelia.constellation.base

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.zendelia.common.base.fragment.BaseStateFragment
import com.zendelia.common.base.processor.RequestProcessor
import com.zendelia.common.base.ui.impl.ProgressProcessor
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.commonutils.NetworkUtils2
import com.zendelia.constellation.R
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem

abstract class MyBaseFragment : BaseStateFragment(), DefaultBaseView {

    /**
     * Zero means "keep the layout's own icon"; loadEmptyLayout only applies values above 0.
     */
    private var emptyIconResId: Int = 0

    private var emptyText: String? = null

    private var buttonText: String? = null

    private var buttonAction: (() -> Unit)? = null

    override val lifecycleOwner: LifecycleOwner
        get() = this

    // 扩展loadingDialog
    override val loadingDialog by lazy {
        createLoadingDialog()
    }

    override val fragmentManagerInstance: FragmentManager
        get() = childFragmentManager

    /**
     * Subclasses return false for screens that load nothing, so requestData can end the loading
     * state at once.
     */
    protected open fun needRequestData(): Boolean {
        return true
    }

    override fun bindDataForView() {

    }

    override fun getRequestProcessor(): RequestProcessor? {
        return MyUIProcessor(context)
    }

    /**
     * With needRequestData false, reports STATUS_FINISH straight away so the state layout leaves
     * loading. Otherwise nothing happens here and the subclass's override does the fetching.
     */
    override fun requestData() {
        if (!needRequestData()) {
            notifyLoadFinish(ProgressProcessor.STATUS_FINISH)
        }
    }

    override fun preInitLayout() {
        super.preInitLayout()
        toolbar?.setReturnIconExtensionEvent {
            BuryTaskTool.add(YocButtonItem(ButtonCode.COMMON_RETURN))
        }
    }

    final override fun initLayout() {
        super.initLayout()
    }

    abstract override fun getLayoutResId(): Int

    abstract override fun initViews()

    abstract override fun initListener()

    /**
     * A non-404 code with a working network shows the empty view: for example, 500 while online
     * gives empty. A 404, or no network, shows the failure view: for example, 404 while online
     * still gives failure.
     */
    protected open fun loadError(errorCode: Int = 0) {
        if (errorCode != 404 && NetworkUtils2.isNetworkAvailable(context)) {
            loadEmpty()
            BuryTaskTool.add(YocButtonItem(ButtonCode.EMPTY_SHOWN))
        } else {
            loadFailure()
            BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_SHOWN))
        }
    }

    /**
     * Reads the fields when the view is built, so setEmptyLayoutData must run first. Later calls
     * do not change a view already built here. Each part is applied only if set, so unset parts
     * keep the layout defaults.
     */
    override fun loadEmptyLayout(): View {
        return super.loadEmptyLayout().apply {
            if (emptyIconResId > 0) {
                findViewById<ImageView>(R.id.emptyIcon).setImageResource(emptyIconResId)
                findViewById<ImageView>(R.id.emptyIcon).setVisibility(View.VISIBLE)
            }
            if (!TextUtils.isEmpty(emptyText)) {
                findViewById<AppCompatTextView>(R.id.emptyText).text = emptyText
            }
            if (!TextUtils.isEmpty(buttonText)) {
                findViewById<AppCompatTextView>(R.id.button).text = buttonText
                findViewById<AppCompatTextView>(R.id.button).setVisibility(View.VISIBLE)
            }
            if (buttonAction != null) {
                // The lambda reads buttonAction at click time, not when the listener is attached.
                findViewById<AppCompatTextView>(R.id.button).onClick {
                    buttonAction?.invoke()
                }
            }
        }
    }

    override fun loadFailureLayout(): View {
        return super.loadFailureLayout().apply {
            // Calls requestData directly rather than refreshData, so taps here do not record
            // NETWORK_ERROR_REFRESH.
            findViewById<AppCompatTextView>(R.id.refreshButton).onClick {
                requestData()
            }
        }
    }

    override fun refreshData(refreshWithLoading: Boolean) {
        super.refreshData(refreshWithLoading)
        BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_REFRESH))
    }

    /**
     * Every call replaces all four values, so an omitted argument resets that part to its default
     * instead of keeping the earlier setting.
     */
    protected fun setEmptyLayoutData(
        @DrawableRes emptyIconResId: Int = 0,
        emptyText: String? = null,
        buttonText: String? = null,
        buttonAction: (() -> Unit)? = null,
    ) {
        this.emptyIconResId = emptyIconResId
        this.emptyText = emptyText
        this.buttonText = buttonText
        this.buttonAction = buttonAction
    }

}
