/*
 * A generic paged-list activity that hands view building, list data and paging to a
 * RefreshListController created in pretreatment, and reports first-page results to the progress
 * status layer it inherits. Subclasses fetch a page and pass the result to requestComplete, which
 * stores it in the controller and, for page 1 only, picks the finished, empty or failure status.
 * Most provider hooks here return neutral defaults for subclasses to override.
 */
package com.zendelia.common.base.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zendelia.common.base.adapter.BaseAdapter;
import com.zendelia.common.base.ui.ListPageProvider;
import com.zendelia.common.base.ui.impl.RefreshListController;
import com.zendelia.common.utils.commonutils.CollectionUtil;
import com.zendelia.common.utils.commonutils.NetworkUtils2;

import java.util.List;

public abstract class BaseCommonListActivity<T> extends BaseProgressActivity implements ListPageProvider<T> {

	private RefreshListController listProcessInstance = null;

	@CallSuper
	@Override
	public void pretreatment() {
		super.pretreatment();
		// Every delegating method below dereferences this controller, so calling them before
		// pretreatment throws a NullPointerException.
		listProcessInstance = new RefreshListController<>(this, this);
	}

	@Override
	public View getContentView() {
		return listProcessInstance.createContentView();
	}

	public void notifyDataSetChanged() {
		listProcessInstance.refreshList();
	}

	@Override
	public void requestData() {
		// Initial loads and status-view retries always ask for page 1, which is the only page that
		// changes the status layout.
		requestListData(1);
	}

	public RecyclerView getRecyclerView() {
		return listProcessInstance.getRecyclerView();
	}

	public SmartRefreshLayout getRefreshLayout() {
		return listProcessInstance.getRefreshLayout();
	}

	@Override
	public void bindDataForView() {

	}

	/**
	 * Later pages only update the controller's data. For example, page 1 with an empty list and
	 * emptyLayoutCanRefresh false shows the empty view when a network is connected and the failure
	 * view when offline.
	 */
	public void requestComplete(List list, int page) {
		listProcessInstance.setData(list, page);
		if (page == 1) {
			if (CollectionUtil.isEmpty(list)) {
				// A refreshable empty list counts as finished, so the list itself is shown instead
				// of the empty view.
				if (emptyLayoutCanRefresh()) {
					loadFinish();
				} else if (NetworkUtils2.isNetworkConnected(this)) {
					loadEmpty();
				} else {
					loadFailure();
				}
			} else {
				loadFinish();
			}
		}
	}

	public void setOtherContentValue(BaseAdapter listAdapter) {

	}

	public BaseAdapter getAdapter() {
		return listProcessInstance.getAdapter();
	}

	public List<T> getListData() {
		return listProcessInstance.getDataList();
	}

	@Override
	public Drawable getDividerDrawable() {
		return listProcessInstance.getDividerDrawable();
	}

	@Override
	public void initViews() {

	}

	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void initListener() {

	}

	@Override
	public boolean canRefresh() {
		return false;
	}

	@Override
	public int getPageSize() {
		return 0;
	}

	@Override
	public boolean canLoadMore() {
		return true;
	}

	@Override
	public boolean emptyLayoutCanRefresh() {
		return false;
	}

	@Override
	public boolean isGroupLayout(int pos) {
		return false;
	}

	@Override
	public View getGroupLayout() {
		return null;
	}

	@Override
	public void initGroupLayout(BaseViewHolder helper, T item, int pos) {

	}

	@Override
	public void initContentViews(SmartRefreshLayout mRefreshLayout, RecyclerView mRecyclerView) {

	}

	public View createLoadingView() {
		return null;
	}

	public View createNoMoreDataView() {
		return null;
	}

	public View createOtherItemView(int viewType) {
		return null;
	}
}
