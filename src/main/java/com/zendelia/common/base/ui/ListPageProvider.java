package com.zendelia.common.base.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * @desc 分页列表页面代理方法
 */
public interface ListPageProvider<T> {

    /**
     * 是否可以上拉加载更多
     *
     * @return
     */
    boolean canLoadMore();

    /**
     * 是否可以下拉刷新
     *
     * @return
     */
    boolean canRefresh();

    /**
     * 空布局时是否可刷新
     *
     * @return
     */
    boolean emptyLayoutCanRefresh();

    /**
     * 获取分隔线(为空时不设置分隔线)
     *
     * @return
     */
    Drawable getDividerDrawable();

    /**
     * 列表项布局xml
     *
     * @return
     */
    @LayoutRes
    int getItemLayoutRes();

    /**
     * 分页大小
     *
     * @return
     */
    int getPageSize();

    /**
     * 分组头部View
     *
     * @return 分组头部View
     */
    View getGroupLayout();

    /**
     * 用于设置RecyclerView的LayoutManager、ItemDecoration等
     *
     * @param refreshLayout
     * @param recyclerView
     */
    void initContentViews(SmartRefreshLayout refreshLayout, RecyclerView recyclerView);

    /**
     * 初始化分组头部
     *
     * @param holder
     * @param data
     * @param position
     */
    void initGroupLayout(BaseViewHolder holder, T data, int position);

    /**
     * 是否分组头部
     *
     * @param position
     * @return
     */
    boolean isGroupLayout(int position);

    /**
     * 加载页面数据
     *
     * @param page 页码
     */
    void requestListData(int page);

    /**
     * 设置项目布局控件值
     *
     * @param helper
     * @param data
     * @param position
     */
    void setContentValue(BaseViewHolder helper, T data, int position);

}
