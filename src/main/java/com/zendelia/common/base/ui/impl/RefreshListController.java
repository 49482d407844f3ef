/*
 * Implements a paged pull-to-refresh list by wrapping a ListPageProvider delegate that supplies
 * the item layout, page size, row binding and data requests. createContentView inflates the list
 * layout, builds the adapter and wires the refresh and load-more listeners, which call
 * requestListData on the delegate. Results come back through setData, which chooses between a
 * normal page and a last page from the page size. pageNum, loading, hasMorePages and dataList are
 * shared by the listeners and the load callbacks. createContentView must run before anything
 * creates the adapter, because the adapter is attached to the recycler view it finds.
 */
package com.zendelia.common.base.ui.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zendelia.common.R;
import com.zendelia.common.base.adapter.BaseAdapter;
import com.zendelia.common.base.ui.ListPageProvider;
import com.zendelia.common.base.ui.StatusLayoutProvider;
import com.zendelia.common.base.uiwidget.SafeLinearLayoutManager;
import com.zendelia.common.utils.commonutils.CollectionUtil;
import com.zendelia.common.utils.commonutils.NetworkUtils2;
import com.zendelia.common.utils.commonutils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 分页列表代理实现，未重写的方法交给传入的ListPageProvider处理
 */
public class RefreshListController<T> implements ListPageProvider<T> {

    private Context context;
    /**
     * Held as a raw type; row binding, paging settings, group headers and data requests are all
     * passed on to it.
     */
    private ListPageProvider delegate;
    /**
     * Page most recently requested: starts at 1, is reset to 1 by pull-to-refresh, and is
     * incremented just before each load-more request.
     */
    private int pageNum = 1;
    /**
     * True while a request is outstanding. It starts true, so load-more pulls are ignored until
     * the first page arrives through setData.
     */
    private boolean loading = true;
    /**
     * Cleared when a short or empty page arrives; only a pull-to-refresh sets it back to true.
     */
    private boolean hasMorePages = true;
    private List<T> dataList = new ArrayList<>();

    private SmartRefreshLayout refreshLayout; //刷新
    private RecyclerView recyclerView;
    private BaseAdapter<T> adapter = null;

    public RefreshListController(Context context, ListPageProvider provider) {
        this.context = context;
        delegate = provider;
        ScreenUtil.dpToPx(64);
    }

    /**
     * 加载最后一页数据
     *
     * @param pageData
     */
    private void onLastPageLoaded(List<T> pageData) {
        // The flags change before the null check, so the paging state is updated even if the view
        // does not exist yet.
        this.loading = false;
        this.hasMorePages = false;
        if (refreshLayout == null) {
            // refreshLayout还没初始化完成
            return;
        }

        // Stops whichever indicator, refresh or load-more, started the request that produced this
        // page.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }

        // Last-page items are appended after the current items. For example, with 20 items held
        // they are inserted at index 20.
        int preLastPagePosition = dataList.size();

        // An empty last page only stops the indicators; nothing is appended and the adapter is not
        // notified.
        if (!CollectionUtil.isEmpty(pageData)) {
            dataList.addAll(preLastPagePosition, pageData);
            updateAdapter();
        }
    }

    /**
     * 加载成功
     *
     * @param pageData
     */
    private void onDataLoaded(@NonNull List<T> pageData) {
        this.loading = false;

        // Before createContentView runs there is no adapter; the items kept here are passed to the
        // adapter when createContentView builds it.
        if (refreshLayout == null) {
            // refreshLayout还没初始化完成，只保存数据
            dataList.addAll(pageData);
            return;
        }
        //停止刷新/加载
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore();
        }
        // Full pages are appended, so page 2 follows page 1. A refresh clears the list first in
        // setData.
        dataList.addAll(pageData);
        updateAdapter();
    }

    @Override
    public boolean canLoadMore() {
        return delegate.canLoadMore();
    }

    @Override
    public boolean canRefresh() {
        return delegate.canRefresh();
    }

    @Override
    public boolean emptyLayoutCanRefresh() {
        return delegate.emptyLayoutCanRefresh();
    }


    /**
     * The adapter built in updateAdapter asks the delegate for group headers directly, so this
     * null is not used there.
     */
    @Override
    public View getGroupLayout() {
        return null;
    }

    @Override
    public Drawable getDividerDrawable() {
        return ContextCompat.getDrawable(context, R.drawable.common_divider);
    }

    @Override
    public int getItemLayoutRes() {
        return delegate.getItemLayoutRes();
    }

    public int getPageSize() {
        return delegate.getPageSize();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initContentViews(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        // Sets a vertical linear layout manager before the delegate's own setup runs.
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(context));
        // The divider comes from the delegate; a null divider means no item decoration is added.
        Drawable divider = delegate.getDividerDrawable();
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }

        // Runs after the default setup, so the delegate can replace the layout manager or add more
        // decorations.
        delegate.initContentViews(refreshLayout, recyclerView);
    }

    @Override
    public void initGroupLayout(BaseViewHolder helper, T data, int position) {
    }

    public View createContentView() {
        // The layout must contain refresh_layout and recycler_view; both are looked up before the
        // adapter is created, because updateAdapter attaches the new adapter to recyclerView.
        View view = View.inflate(context, R.layout.view_common_list_layout, null);
        view.setTag("CONTENT");

        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        updateAdapter();
        initContentViews(refreshLayout, recyclerView);
        // Pull-to-refresh follows the delegate. The refresh listener below is only registered when
        // the delegate allows refreshing.
        refreshLayout.setEnableRefresh(delegate.canRefresh());
        if (delegate.canRefresh()) {
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // 刷新
                    pageNum = 1;
                    loading = true;
                    hasMorePages = true;
                    // The reset page number makes setData clear the old rows when the first page
                    // arrives.
                    requestListData(pageNum);
                }
            });
        }
        // Load-more is only turned on and given a listener when the delegate allows it.
        if (delegate.canLoadMore()) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout layout) {
                    // A pull while a request is still outstanding is ignored, so requests never
                    // overlap. Otherwise the page number is advanced first: after page 1 the
                    // request is for page 2.
                    if (!loading && hasMorePages) {
                        loading = true;
                        requestListData(++pageNum);
                    } else if (!hasMorePages && layout.isLoading()) {
                        layout.finishLoadMore(); //上拉加载数据结束
                        layout.setNoMoreData(true);
                    }
                }
            });
        }
        return view;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        updateAdapter();
    }

    @Override
    public boolean isGroupLayout(int position) {
        return false;
    }


    /**
     * 设置列表数据
     */
    public void setData(List pageData, int pageNum) {
        // Page 1 means a fresh list, so the old rows are dropped and the adapter is told before
        // the new rows are added.
        if (pageNum == 1) {
            dataList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (!CollectionUtil.isEmpty(pageData)) {
            int pageSize = getPageSize();
            // A page counts as full when its size is a multiple of the page size. With a page size
            // of 20, 20 or 40 items load normally and 13 items mark the last page. A page size of
            // 0 treats every non-empty page as full.
            if (pageSize == 0 || pageData.size() % pageSize == 0) {
                onDataLoaded(pageData);
            } else {
                onLastPageLoaded(pageData);
            }
        } else {
            onLastPageLoaded(pageData);
        }
    }

    /**
     * The first call creates the adapter over dataList and sets it on recyclerView, so
     * recyclerView must already be found. Later calls only notify the adapter that its data
     * changed.
     */
    protected void updateAdapter() {
        if (adapter == null) {
            adapter = new BaseAdapter<T>(getItemLayoutRes(), dataList) {
                @Override
                protected void convert(@NotNull BaseViewHolder helper, T item) {
                    // Passes the holder's adapter position, not an index into dataList.
                    RefreshListController.this.setContentValue(helper, item, helper.getAdapterPosition());
                }

                @Override
                protected View getGroupLayout() {
                    return delegate.getGroupLayout();
                }

                @Override
                protected void initGroupLayout(BaseViewHolder helper, T item, int position) {
                    // Runs the base adapter's own header setup first, then lets the delegate fill
                    // in the header.
                    super.initGroupLayout(helper, item, position);
                    delegate.initGroupLayout(helper, item, position);
                }

                @Override
                protected boolean isGroupLayout(int position) {
                    return delegate.isGroupLayout(position);
                }
            };

            // Runs only when the adapter is first created, so the empty view matches the network
            // state at that moment.
            setEmptyView();

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 子类加载数据方法
     */
    public void requestListData(int pageNum) {
        delegate.requestListData(pageNum);
    }

    /**
     * 如果继承了StatusLayoutProvider接口显示对应的布局
     */
    public void setEmptyView() {
        // Does nothing unless empty-layout refresh is enabled and the delegate also implements
        // StatusLayoutProvider.
        if (emptyLayoutCanRefresh() && delegate instanceof StatusLayoutProvider) {
            // With no network the failure layout is used; otherwise the empty layout. If the
            // provider returns null, no empty view is set.
            if (!NetworkUtils2.isNetworkConnected(context)) {
                //网络出问题，显示失败布局
                View statusLayout = ((StatusLayoutProvider) delegate).loadFailureLayout();
                if (statusLayout != null) {
                    adapter.setEmptyView(statusLayout);
                }
            } else { //否则显示空布局
                View statusLayout = ((StatusLayoutProvider) delegate).loadEmptyLayout();
                if (statusLayout != null) {
                    adapter.setEmptyView(statusLayout);
                }
            }
        }
    }

    @Override
    public void setContentValue(BaseViewHolder helper, T data, int position) {
        // Null items are skipped, so the delegate only ever binds non-null data.
        if (data != null) {
            delegate.setContentValue(helper, data, position);
        }
    }


}
