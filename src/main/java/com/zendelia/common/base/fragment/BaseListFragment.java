/*
 * List page that hands its RecyclerView, refresh layout, adapter and data to a
 * RefreshListController created in pretreatment. With getLayoutResId returning 0, the content view
 * is the one the controller creates. requestData loads page 1, and requestComplete stores each
 * page in the controller and, for page 1, picks the content, empty or failure state.
 */
package com.zendelia.common.base.fragment;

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

/**
 * 带有列表的fragment
 */
public abstract class BaseListFragment<T> extends BaseStateFragment implements
    ListPageProvider<T> {

	/**
	 * Created in pretreatment; every getter below reads it, so they only work after onCreateView
	 * has started.
	 */
	private RefreshListController listProcessInstance = null;


	@Override
	@CallSuper
	public void pretreatment() {
		super.pretreatment();
		// BaseFragment.onCreateView calls pretreatment before initContainerLayout, which reaches
		// getContentView and so needs this controller to exist.
		listProcessInstance = new RefreshListController<>(context, this);
	}


	@Override
	public void initViews() {
	}


	@Override
	public void bindDataForView() {

	}


	@Override
	public boolean canLoadMore() {
		return false;
	}


	@Override
	public boolean canRefresh() {
		return false;
	}


	@Override
	public boolean emptyLayoutCanRefresh() {
		return false;
	}


	@Override
	public void requestData() {
		// Pages are numbered from 1, and requestComplete treats page 1 as a first load.
		requestListData(1);
	}


	public void notifyDataSetChanged() {
		// The controller redraws from its own data before the empty check reads that same data.
		listProcessInstance.refreshList();

		// An empty list replaces the real content with the empty layout.
		if (CollectionUtil.isEmpty(getListData())) {
			updateContentLayout(getRealContentLayout(), loadEmptyLayout());
		}
	}


	public RecyclerView getRecyclerView() {
		return listProcessInstance.getRecyclerView();
	}


	public SmartRefreshLayout getRefreshLayout() {
		return listProcessInstance.getRefreshLayout();
	}


	@Override
	public View getContentView() {
		// Used as content because getLayoutResId returns 0 here.
		return listProcessInstance.createContentView();
	}


	@Override
	public int getLayoutResId() {
		return 0;
	}


	@Override
	public void initContentViews(SmartRefreshLayout refreshLytToSet, RecyclerView rv) {

	}


	@Override
	public Drawable getDividerDrawable() {
		return listProcessInstance.getDividerDrawable();
	}


	@Override
	public int getPageSize() {
		return 0;
	}


	public List<T> getListData() {
		return listProcessInstance.getDataList();
	}


	@Override
	public boolean isGroupLayout(int type) {

		return false;
	}


	@Override
	public View getGroupLayout() {
		return null;
	}


	@Override
	public void initGroupLayout(BaseViewHolder helper, T item, int position) {

	}


	public BaseAdapter getAdapter() {
		return listProcessInstance.getAdapter();
	}


	public void requestComplete(List data, int pageNum) {
		// Data goes to the controller for every page before any state decision.
		listProcessInstance.setData(data, pageNum);

		// Only the first page changes the page state; for example page 1 empty,
		// emptyLayoutCanRefresh false and network connected calls loadEmpty, while offline calls
		// loadFailure.
		if (pageNum == 1) {
			if (!CollectionUtil.isEmpty(data)) {
				loadFinish();
			} else if (emptyLayoutCanRefresh()) {//emptyview可以刷新
				//列表可见
				loadFinish();
				// The list stays visible with the controller's empty view, which is set only when
				// an adapter exists.
				if (getAdapter() != null) {
					listProcessInstance.setEmptyView();
				}
			} else {//emptyview不可以刷新
				if (NetworkUtils2.isConnected(context)) {
					loadEmpty();
				} else {
					loadFailure();
				}
			}
		}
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


	//可以设置自定义item
	public void setOtherContentValue(BaseAdapter adapter) {

	}
}
