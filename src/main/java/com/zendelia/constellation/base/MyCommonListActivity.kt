/*
 * Base list screen that pages data through a RestClient, with a grid-drawn toolbar, a white status
 * bar and a grid background behind the list. Subclasses supply getRequest for a page and bind
 * items. requestListData passes each page's records to requestComplete. Errors go through
 * loadError to an empty or failure view, and the empty view uses the values from
 * setEmptyLayoutData.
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
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zendelia.common.base.activity.BaseCommonListActivity
import com.zendelia.common.base.processor.RequestProcessor
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.onClick
import com.zendelia.common.http.RestClient
import com.zendelia.common.utils.commonutils.NetworkUtils2
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ScreenUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.drawable.GridDrawable
import com.zendelia.constellation.entity.BasePagingEntity
import com.zendelia.constellation.view.widget.GridBgView

/**
 * T is the paged response whose records fill the list, and U is the type of one list item.
 */
abstract class  MyCommonListActivity<T : BasePagingEntity<*>, U> : BaseCommonListActivity<U>(),
    DefaultBaseView {

    // 扩展loadingDialog
    override val loadingDialog by lazy {
        createLoadingDialog()
    }

    /**
     * Zero keeps the layout's default icon; only positive resource ids are applied.
     */
    private var emptyIconResId: Int = 0

    private var emptyText: String? = null

    private var buttonText: String? = null

    private var buttonAction: (() -> Unit)? = null

    override val lifecycleOwner: LifecycleOwner
        get() = this

    override val fragmentManagerInstance: FragmentManager
        get() = supportFragmentManager

    @LayoutRes
    abstract override fun getItemLayoutRes(): Int

    abstract override fun setContentValue(
        helper: BaseViewHolder,
        item: U,
        holderIndex: Int
    )

    override fun getRequestProcessor(): RequestProcessor? {
        return MyUIProcessor(this)
    }

    /**
     * Final so subclasses cannot skip the toolbar styling, the return-tap event or the
     * ImmersionBar setup done here.
     */
    final override fun initLayout() {
        super.initLayout()
        toolbar?.apply {
            setReturnIconExtensionEvent {
                BuryTaskTool.add(YocButtonItem(ButtonCode.COMMON_RETURN))
            }
            // The background is the full screen width and as tall as the status bar plus
            // getDp(45). For example, a 60px status bar plus a getDp(45) of 135 gives 195.
            background = GridDrawable(
                ScreenUtil.getScreenWidth(),
                ScreenUtil.getStatusBarHeight(this@MyCommonListActivity) + getDp(45)
            )
        }
        // Dark status-bar icons on a white bar, with content fitted below the system bars.
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            fitsSystemWindows(true)
            statusBarColor(android.R.color.white)
        }.init()
    }

    /**
     * GridBgView goes in at index 0 with match-parent size (-1, -1), so it draws behind the list.
     * If the recycler's parent is not a ViewGroup, no background is added.
     */
    override fun initContentViews(refreshLayout: SmartRefreshLayout, recyclerView: RecyclerView) {
        super.initContentViews(refreshLayout, recyclerView)
        (recyclerView.parent as? ViewGroup)?.addView(
            GridBgView(
                this
            ),
            0, FrameLayout.LayoutParams(-1, -1)
        )
        //RecyclerView需要设置marginTop
        if (toolbarStyle == 2 || toolbarStyle == 3) {
            (recyclerView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                ResourceUtil.getDimen(R.dimen.dp_12) + ScreenUtil.getStatusBarHeight(this) + getDp(12)
        }

    }

    /**
     * Builds the request for one page; currentPage is passed through unchanged to requestComplete.
     */
    abstract fun getRequest(currentPage: Int): RestClient<T>

    /**
     * Only the success callback is set here. get() sends the request, and the callback hands
     * resp.records with the same page number to requestComplete.
     */
    final override fun requestListData(currentPage: Int) {
        getRequest(currentPage).callback { resp: T ->
            requestComplete(
                resp.records,
                currentPage,
            )
        }.get()
    }

    /**
     * Same rule as the fragment base: a non-404 code while online shows empty, while a 404 or no
     * network shows failure.
     */
    protected fun loadError(errorCode: Int = 0) {
        if (errorCode != 404 && NetworkUtils2.isNetworkAvailable(this)) {
            loadEmpty()
            BuryTaskTool.add(YocButtonItem(ButtonCode.EMPTY_SHOWN))
        } else {
            loadFailure()
            BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_SHOWN))
        }
    }

    /**
     * Values are read when the view is built, so setEmptyLayoutData must come first. Each unset
     * part keeps the layout default.
     */
    override fun loadEmptyLayout(): View {
        val emptyLayout = super.loadEmptyLayout()
        //自定义图片、文字、按钮需要配置
        if (emptyIconResId > 0) {
            emptyLayout.findViewById<ImageView>(R.id.emptyIcon)
                .setImageResource(emptyIconResId)
            emptyLayout.findViewById<ImageView>(R.id.emptyIcon).setVisibility(View.VISIBLE)
        }
        if (!TextUtils.isEmpty(emptyText)) {
            emptyLayout.findViewById<AppCompatTextView>(R.id.emptyText).text = emptyText
        }
        if (!TextUtils.isEmpty(buttonText)) {
            emptyLayout.findViewById<AppCompatTextView>(R.id.button).text = buttonText
            emptyLayout.findViewById<AppCompatTextView>(R.id.button).setVisibility(View.VISIBLE)
        }
        if (buttonAction != null) {
            emptyLayout.findViewById<AppCompatTextView>(R.id.button).onClick {
                buttonAction?.invoke()
            }
        }
        return emptyLayout
    }

    override fun loadFailureLayout(): View {
        val failureLayout = super.loadFailureLayout()
        // 消费点击事件
        failureLayout.setOnClickListener {

        }
        // Goes through refreshData, so each retry also records NETWORK_ERROR_REFRESH.
        failureLayout.findViewById<AppCompatTextView>(R.id.refreshButton).onClick { refreshData(true) }
        return failureLayout
    }

    override fun refreshData(refreshWithLoading: Boolean) {
        super.refreshData(refreshWithLoading)
        BuryTaskTool.add(YocButtonItem(ButtonCode.NETWORK_ERROR_REFRESH))
    }

    /**
     * Public here, unlike the fragment version. Each call overwrites all four values, and omitted
     * arguments fall back to their defaults.
     */
    fun setEmptyLayoutData(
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

    private var scrollY: Int = 0

}
