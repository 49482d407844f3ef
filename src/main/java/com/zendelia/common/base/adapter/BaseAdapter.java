/*
 * Routes each row through either the group path or the normal path by view type.
 * getDefItemViewType marks group rows with GROUP_VIEW_TYPE, and onCreateDefViewHolder then builds
 * that holder from getGroupLayout. For other rows, it may wrap the normal holder in a
 * SlidingDeleteLayout together with the delete view. onBindViewHolder sends group holders to
 * initGroupLayout with a header-adjusted data position, and every other holder to
 * BaseQuickAdapter's own binding, which ends in convert. The sliding-delete settings are read only
 * when holders are created, so changing them affects only holders created afterwards.
 */
package com.zendelia.common.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zendelia.common.base.uiwidget.SlidingDeleteLayout;

import java.util.List;

/**
 * List adapter over BaseQuickAdapter. Rows for which isGroupLayout is true are built from
 * getGroupLayout and bound by initGroupLayout instead of convert. With sliding delete enabled,
 * each row can be swiped left to reveal the slidingDeleteResId layout beside it.
 */
public abstract class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Distinguishes group rows from normal ones; it must not equal any view type that
     * BaseQuickAdapter or a subclass uses.
     */
    private static final int GROUP_VIEW_TYPE = 0x10000666;

    private boolean slidingDeleteEnable = false;
    @LayoutRes
    private int slidingDeleteResId = 0;

    public BaseAdapter(@LayoutRes int layoutResId) {
        super(layoutResId, null);
    }

    public BaseAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public boolean getSlidingDeleteEnable() {
        return slidingDeleteEnable;
    }

    public void setSlidingDeleteEnable(boolean enable) {
        slidingDeleteEnable = enable;
    }

    public int getSlidingDeleteResId() {
        return slidingDeleteResId;
    }

    public void setSlidingDeleteResId(@LayoutRes int resId) {
        slidingDeleteResId = resId;
    }

    protected View getGroupLayout() {
        return null;
    }

    protected void initGroupLayout(BaseViewHolder holder, T item, int position) {
    }

    protected boolean isGroupLayout(int position) {
        return false;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return isGroupLayout(position) ? GROUP_VIEW_TYPE : super.getDefItemViewType(position);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == GROUP_VIEW_TYPE) {
            View group = getGroupLayout();
            // getGroupLayout is called once per new holder, so it must return a fresh view each
            // time. If it returns null, the row falls back to the normal layout but keeps the
            // group type.
            if (group != null) return createBaseViewHolder(group);
        }
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        // Only a normal row is wrapped, and only when sliding delete is enabled and a resource is
        // set; group rows never are.
        if (!slidingDeleteEnable || slidingDeleteResId == 0 || viewType == GROUP_VIEW_TYPE) return holder;
        // Inflated with the parent so it gets proper layout params, but not attached to it.
        View deleteView = LayoutInflater.from(parent.getContext()).inflate(slidingDeleteResId, parent, false);
        // The new holder's root is the SlidingDeleteLayout, built around the original row view and
        // the delete view.
        return createBaseViewHolder(new SlidingDeleteLayout(parent.getContext(), holder.itemView, deleteView));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.getItemViewType() == GROUP_VIEW_TYPE) {
            // The adapter position counts header rows: with one header, position 3 reads item 2.
            int dataPosition = position - getHeaderLayoutCount();
            initGroupLayout(holder, getItem(dataPosition), dataPosition);
        } else {
            // Resets any scroll left on a recycled row by an earlier swipe before it is rebound.
            if (holder.itemView instanceof SlidingDeleteLayout) holder.itemView.scrollTo(0, 0);
            super.onBindViewHolder(holder, position);
        }
    }
}
