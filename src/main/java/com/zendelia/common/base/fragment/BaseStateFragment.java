/*
 * Wraps a fragment's real content with loading, empty, failure and login layouts managed by a
 * ProgressProcessor. initContainerLayout builds the content from a layout resource or
 * getContentView, adds it to the container hidden behind a loading layout when loadingFirst is
 * true, and sends the first requestData. Subclasses report results through loadFinish, loadEmpty
 * or loadFailure, and the processor's success callback binds data, shows content and hides
 * loading. Each status layout is taken from the provider returned by getRequestProcessor when it
 * supplies one, else from the processor.
 */
package com.zendelia.common.base.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zendelia.common.base.ui.StatusLayoutProvider;
import com.zendelia.common.base.ui.impl.ProgressProcessor;

/**
 * 带多种状态的fragment
 */
public abstract class BaseStateFragment extends BaseFragment implements StatusLayoutProvider {
    private ProgressProcessor processor;

    protected boolean hasLoaded = false;//页面是否加载过
    /**
     * Optional provider consulted first for each status layout; null means processor defaults
     * only.
     */
    private StatusLayoutProvider uiProcessor;

    private View realContentLayout;

    /**
     * Set by initContainerLayout once the content view is built, and by updateContentLayout(View).
     */
    protected View getRealContentLayout() {
        return realContentLayout;
    }

    //设置公共的布局样式
    @Override
    public void initContainerLayout() {
        uiProcessor = getRequestProcessor();
        processor = new ProgressProcessor(context, this);
        super.initContainerLayout();

        View realContentLayout;
        int layoutResId = getLayoutResId();
        // A non-zero layout resource takes priority; 0 means the view from getContentView is used.
        if (layoutResId != 0) {
            realContentLayout = View.inflate(context, layoutResId, null);
        } else {
            realContentLayout = getContentView();
        }
        // With no content the method returns before the processor gets its container or listener,
        // and no request is sent.
        if (null == realContentLayout) {
            return;
        }
        this.realContentLayout = realContentLayout;

        //设置所有页面的网络状态布局跟真实展示布局的默认显隐情况
        boolean loadingFirst = loadingFirst();
        // Content stays hidden until the processor shows it after a successful load.
        if (loadingFirst) {
            realContentLayout.setVisibility(View.GONE);
            realContentLayout.setTag("CONTENT");
        }

        //将布局添加到容器中
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Styles 2 and 3 put content at index 0, below existing children, and the loading layout
        // at childCount - 1; with one existing child, content makes the count 2, so loading goes
        // to index 1 between content and the old child.
        int toolbarStyle = getToolbarStyle();
        //在目标容器中添加自定义布局
        if (toolbarStyle == 2 || toolbarStyle == 3) {
            this.containerLayout.addView(realContentLayout, 0);
            if (loadingFirst)
                this.containerLayout.addView(processor.getLoadingLayout(), containerLayout.getChildCount() - 1, lp);
        } else {
            // Other styles append content, then the loading layout above it.
            this.containerLayout.addView(realContentLayout);
            if (loadingFirst)
                this.containerLayout.addView(processor.getLoadingLayout(), lp);
        }

        processor.setContainerLayout(this.containerLayout);
        processor.setProgressListener(new ProgressProcessor.ProgressListener() {
            @Override
            public void onLoadSuccess() {
                // Data is bound before content is shown and loading is hidden.
                bindDataForView();
                processor.showContent();
                processor.hideLoading();
            }
        });

        // Without loadingFirst no request or refresh listener is set up; initLayout binds data
        // directly instead.
        if (!loadingFirst)
            return;

        // Runs during onCreateView, before initLayout calls initViews.
        requestData();//初始化界面就发请求
        //将刷新监听添加进去
        View.OnClickListener refreshListener = getRefreshListener();
        // By default a refresh click simply repeats requestData.
        if (null != refreshListener)
            processor.setRefreshListener(refreshListener);
        else
            processor.setRefreshListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData();
                }
            });

    }

    /**
     * view init
     * 如果设置了loadingFirst返回false，就需要在子类的该方法中手动绑定数据
     */
    @Override
    public void initLayout() {
        super.initLayout();
        // Pairs with the early return above: pages not loading first bind here once views exist.
        if (!loadingFirst()) {
            bindDataForView();
        }
    }

    /**
     * 获取刷新监听
     */
    protected View.OnClickListener getRefreshListener() {
        return null;
    }

    protected final void loadEmpty() {
        notifyLoadFinish(ProgressProcessor.STATUS_EMPTY);
    }

    protected final void loadFailure() {
        notifyLoadFinish(ProgressProcessor.STATUS_FAILURE);
    }

    protected final void loadFinish() {
        notifyLoadFinish(ProgressProcessor.STATUS_FINISH);
    }

    @Override
    public View loadEmptyLayout() {
        // The provider's view wins; a null from it falls back to the processor's layout, as in the
        // three methods below.
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadEmptyLayout();
        }
        if (view != null) {
            return view;
        }
        return processor.loadEmptyLayout();
    }

    @Override
    public View loadFailureLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadFailureLayout();
        }
        if (view != null) {
            return view;
        }
        return processor.loadFailureLayout();
    }

    @Override
    public View loadLoadingLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadLoadingLayout();
        }
        if (view != null) {
            return view;
        }
        return processor.loadLoadingLayout();
    }

    @Override
    public View loadLoginLayout() {
        View view = null;
        if (uiProcessor != null) {
            view = uiProcessor.loadLoginLayout();
        }
        if (view != null) {
            return view;
        }
        return processor.loadLoginLayout();
    }

    //通知加载的结果(网络请求)
    protected void notifyLoadFinish(int currentStatus) {
        // loadEmpty, loadFailure and loadFinish all pass their status through here.
        processor.setLoadStatus(currentStatus);
    }

    //刷新页面
    protected void refreshData(boolean hasError) {
        // Does nothing before initContainerLayout has created the processor.
        if (processor != null) {
            processor.refresh(hasError);
        }
    }

    //更新界面的展示布局
    public void updateContentLayout(View realContentLayout) {
        // The field changes even if nothing on screen is replaced; the loading layout is checked
        // before the empty one, and at most one of them is swapped for the new content.
        this.realContentLayout = realContentLayout;
        ProgressProcessor processor = this.processor;
        if (processor == null) {
            return;
        }
        View loadLoadingLayout = processor.getLoadingLayout();
        if (loadLoadingLayout != null && loadLoadingLayout.isAttachedToWindow()) {
            this.processor.replaceLayout(loadLoadingLayout, realContentLayout);
            return;
        }
        View loadEmptyLayout = this.processor.getEmptyLayout();
        if (loadEmptyLayout != null && loadEmptyLayout.isAttachedToWindow()) {
            this.processor.replaceLayout(loadEmptyLayout, realContentLayout);
        }
    }

    //更新界面的展示布局
    protected void updateContentLayout(View preView, View view) {
        // Swaps the given views without updating realContentLayout.
        ProgressProcessor processor = this.processor;
        if (processor != null) {
            this.processor.replaceLayout(preView, view);
        }
    }


    //将请求处理类传递进来
    @Nullable
    protected StatusLayoutProvider getRequestProcessor() {
        return null;
    }


    /**
     * Default true: content starts hidden behind the loading layout and the first request is sent
     * from initContainerLayout.
     */
    protected boolean loadingFirst() {return true;}

    //获取页面适合展示的数据
    protected abstract void requestData();

}
