/*
 * Wraps an activity's content in a status layer: a ProgressProcessor that shows loading, empty,
 * failure or login views and switches to the content once a load finishes. initContainerLayout
 * creates the processor, adds the content view (from a layout resource or getContentView), hidden
 * and paired with a status view, and then calls requestData. Each load*Layout method asks the
 * optional provider from getRequestProcessor first and falls back to the processor's default view
 * when that provider is absent or returns null. Subclasses report outcomes with loadFinish,
 * loadEmpty or loadFailure.
 */
package com.zendelia.common.base.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zendelia.common.base.ui.StatusLayoutProvider;
import com.zendelia.common.base.ui.impl.ProgressProcessor;

public abstract class BaseProgressActivity extends BaseCommonActivity implements StatusLayoutProvider {

    protected boolean hasLoaded = false;
    private StatusLayoutProvider uiProcessor;
    private ProgressProcessor processor;

    /**
     * The processor is null until initContainerLayout runs, so reporting a status before then
     * throws a NullPointerException.
     */
    private void notifyLoadFinish(int i) {
        processor.notifyLoadStatus(i);
    }

    /**
     * 开始加载并且加载完成
     */
    protected final void loadFinish() {
        notifyLoadFinish(ProgressProcessor.STATUS_FINISH);
    }

    /**
     * 空视图
     */
    protected final void loadEmpty() {
        notifyLoadFinish(ProgressProcessor.STATUS_EMPTY);
    }

    /**
     * 开始加载但加载失败
     */
    protected final void loadFailure() {
        notifyLoadFinish(ProgressProcessor.STATUS_FAILURE);
    }

    @Override
    public View loadLoadingLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadLoadingLayout();
        }
        if (view != null) return view;

        return processor.loadLoadingLayout();
    }

    @Override
    public View loadEmptyLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadEmptyLayout();
        }
        if (view != null) return view;
        return processor.loadEmptyLayout();
    }

    @Override
    public View loadFailureLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadFailureLayout();
        }
        if (view != null) return view;
        return processor.loadFailureLayout();
    }

    @Override
    public View loadLoginLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadLoginLayout();
        }
        if (view != null) return view;
        return processor.loadLoginLayout();
    }

    @Override
    public final void initContainerLayout() {
        // Both processors are set first, because the load*Layout methods and updateContentLayout
        // depend on them.
        uiProcessor = getRequestProcessor();
        processor = new ProgressProcessor(this,this);
        super.initContainerLayout();
        View view = null;
        int layoutResId = getLayoutResId();
        // A resource id of 0 means there is no layout, so getContentView supplies the view; the
        // list and pager subclasses both return 0.
        if (layoutResId != 0) {
            view = View.inflate(context, layoutResId, null);
        } else {
            view = getContentView();
        }
        // Without content there is no status view, no listeners and no request.
        if (view == null) return;

        boolean loadFirst = loadingFirst();
        if (loadFirst) {
            // The content stays hidden until onLoadSuccess shows it.
            view.setVisibility(View.GONE);
            view.setTag("CONTENT");
        }

        int toolbarStyle = getToolbarStyle();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // For styles 2 and 3 the content goes to index 0; with one existing child A the container
        // becomes [content, A], childCount is 2, and the status view is inserted at 1, giving
        // [content, status, A].
        if (toolbarStyle == 2 || toolbarStyle == 3) {
            containerLayout.addView(view, 0);
            if (loadFirst) {
                int childCount = containerLayout.getChildCount();
                containerLayout.addView(processor.getStatusView(), childCount - 1, layoutParams);
            }

        } else {
            // Other styles append the content and then the status view, so the status view sits
            // above the content.
            containerLayout.addView(view);
            if (loadFirst) {
                containerLayout.addView(processor.getStatusView(), layoutParams);
            }
        }
        processor.attachContainer(containerLayout);
        processor.setProgressListener(new ProgressProcessor.ProgressListener() {
            @Override
            public void onLoadSuccess() {
                // Data is bound before the content becomes visible, so it appears already filled.
                bindDataForView();
                processor.hideStatusLayout();
                processor.showContentLayout();
            }
        });
        // With loadingFirst false no request starts here; initLayout binds data directly instead.
        if (!loadFirst) return;
        requestData();
        // The retry listener on the status views uses the subclass's listener if one is given,
        // otherwise it calls requestData again.
        View.OnClickListener refreshListener = getRefreshListener();
        if (refreshListener != null) {
            processor.setRefreshListener(refreshListener);
        } else {
            processor.setRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });
        }
    }

    protected boolean loadingFirst() {
        return true;
    }


    protected View.OnClickListener getRefreshListener() {
        return null;
    }

    protected abstract void requestData();

    @Override
    public void initLayout() {
        super.initLayout();
        // No status flow will call onLoadSuccess in this mode, so data is bound right after
        // layout.
        if (!loadingFirst()) {
            bindDataForView();
        }
    }


    protected void refreshData(boolean bindData) {
        // Calls made before initContainerLayout has created the processor are ignored.
        if (processor != null) {
            processor.refreshData(bindData);
        }
    }

    @Nullable
    protected StatusLayoutProvider getRequestProcessor() {
        return null;
    }

    /**
     * 从新设置ContentLayout
     */
    @Override
    public void updateContentLayout(View view) {
        if (processor == null) return;
        View statusView = processor.getStatusView();
        // The status view is replaced when it is attached to a window, otherwise the current
        // content target is; if neither is attached, nothing changes.
        if (statusView != null && statusView.isAttachedToWindow()) {
            processor.replaceView(statusView, view);
        } else {
            View contentTarget = processor.getContentTarget();
            if (contentTarget != null && contentTarget.isAttachedToWindow()) {
                processor.replaceView(contentTarget, view);
            }
        }
    }


 }
