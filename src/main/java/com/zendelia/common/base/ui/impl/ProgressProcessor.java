/*
 * Manages the status frame and its three layers. getStatusView builds the frame lazily with the
 * loading layer as its first child. The empty and failure layers are fetched from the provider and
 * added only the first time those statuses arrive. showLayer makes one layer visible, hides the
 * others, and hides the tagged content view in the attached container. The finish status either
 * calls the listener or hides the frame and shows the content. This class never inserts the frame
 * into a layout; the caller places the view that getStatusView returns. Until attachContainer is
 * called, every content toggle does nothing.
 */
package com.zendelia.common.base.ui.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.zendelia.common.R;
import com.zendelia.common.base.ui.StatusLayoutProvider;

/**
 * @desc 页面状态层：加载中、空、失败
 * The status layer is one FrameLayout (id statusLayout) placed over the content (tagged "CONTENT")
 * in the container. It shows the loading view first; status 256 hands over to the content, 258
 * shows the empty view and 257 the failure view. Layer views come from the provider, built once.
 */
public class ProgressProcessor implements StatusLayoutProvider {
    /**
     * Accepted by notifyLoadStatus; any other value is ignored.
     */
    public static final int STATUS_FINISH = 256;
    public static final int STATUS_FAILURE = 257;
    public static final int STATUS_EMPTY = 258;

    public interface ProgressListener {
        void onLoadSuccess();
    }

    private final Context context;
    /**
     * Supplies the layer views. This class also implements the same interface with default
     * inflated layouts.
     */
    private final StatusLayoutProvider provider;
    private FrameLayout statusView;
    private View loadingView;
    private View emptyView;
    private View failureView;
    private ViewGroup container;
    private ProgressListener progressListener;
    private View.OnClickListener refreshListener;

    public ProgressProcessor(Context context, StatusLayoutProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public View getStatusView() {
        // Built once. The loading layer, added here, is visible by default as the frame's only
        // child.
        if (statusView == null) {
            statusView = new FrameLayout(context);
            statusView.setId(R.id.statusLayout);
            loadingView = addLayer(provider.loadLoadingLayout());
        }
        return statusView;
    }

    private View addLayer(View layer) {
        if (layer != null) {
            // A view that still has a parent cannot be added again (addView throws
            // IllegalStateException), so it is detached first.
            if (layer.getParent() instanceof ViewGroup) ((ViewGroup) layer.getParent()).removeView(layer);
            statusView.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A null layer is returned as null and leaves that slot empty.
        return layer;
    }

    private void showLayer(View layer) {
        // e.g. showLayer(failureView) shows the frame with only the failure layer visible, and
        // sets the content to GONE.
        getStatusView().setVisibility(View.VISIBLE);
        for (View v : new View[]{loadingView, emptyView, failureView}) {
            if (v != null) v.setVisibility(v == layer ? View.VISIBLE : View.GONE);
        }
        View content = getContentTarget();
        if (content != null) content.setVisibility(View.GONE);
    }

    public void attachContainer(ViewGroup container) {
        this.container = container;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setRefreshListener(View.OnClickListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void notifyLoadStatus(int status) {
        if (status == STATUS_FINISH) {
            // A set listener replaces the default handling, so it must hide the frame and show the
            // content itself.
            if (progressListener != null) {
                progressListener.onLoadSuccess();
            } else {
                hideStatusLayout();
                showContentLayout();
            }
        } else if (status == STATUS_FAILURE) {
            // Makes sure statusView exists before addLayer adds to it.
            getStatusView();
            if (failureView == null) {
                failureView = addLayer(provider.loadFailureLayout());
                // The default tap reloads with the loading layer, but only when the provider's
                // view has no click listener of its own.
                if (failureView != null && !failureView.hasOnClickListeners()) {
                    failureView.setOnClickListener(v -> refreshData(true));
                }
            }
            // If the provider returned null, every layer is hidden, leaving the frame empty while
            // the content stays hidden.
            showLayer(failureView);
        } else if (status == STATUS_EMPTY) {
            getStatusView();
            if (emptyView == null) emptyView = addLayer(provider.loadEmptyLayout());
            showLayer(emptyView);
        }
    }

    public void hideStatusLayout() {
        if (statusView != null) statusView.setVisibility(View.GONE);
    }

    public void showContentLayout() {
        View content = getContentTarget();
        if (content != null) content.setVisibility(View.VISIBLE);
    }

    /** The content view (tag "CONTENT") in the container, or null. */
    public View getContentTarget() {
        // Null until attachContainer is called; it searches the container's whole subtree.
        return container == null ? null : container.findViewWithTag("CONTENT");
    }

    /** Shows the loading view again when asked, then runs the refresh listener. */
    public void refreshData(boolean withLoading) {
        // If loadingView is null, this hides all layers without showing anything.
        if (withLoading) showLayer(loadingView);
        // The listener receives the status frame as its clicked view; that is null if the frame
        // was never built and withLoading is false.
        if (refreshListener != null) refreshListener.onClick(statusView);
    }

    /** Puts view in the place of preView, with its layout params. */
    public void replaceView(View preView, View view) {
        ViewParent parent = preView == null ? null : preView.getParent();
        // Does nothing when preView has no ViewGroup parent or view is null.
        if (!(parent instanceof ViewGroup) || view == null) return;
        ViewGroup group = (ViewGroup) parent;
        int index = group.indexOfChild(preView);
        group.removeView(preView);
        // Detached from any earlier parent so that addView accepts it.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        group.addView(view, index, preView.getLayoutParams());
    }

    @Override
    public View loadLoadingLayout() {
        // Inflated with a null root, so the view has no parent; addLayer then gives it
        // MATCH_PARENT params.
        return View.inflate(context, R.layout.default_loading_layout, null);
    }

    @Override
    public View loadEmptyLayout() {
        return View.inflate(context, R.layout.default_empty_layout, null);
    }

    @Override
    public View loadFailureLayout() {
        return View.inflate(context, R.layout.default_failure_layout, null);
    }

    /** No login layer is drawn by this library. */
    @Override
    public View loadLoginLayout() {
        return null;
    }

    // The same operations under the names BaseStateFragment uses.
    public void setLoadStatus(int status) { notifyLoadStatus(status); }
    /**
     * Returns the whole status frame, not only the loading view, and creates it on the first call.
     */
    public View getLoadingLayout() { return getStatusView(); }
    /**
     * Null until the empty status has been shown once.
     */
    public View getEmptyLayout() { return emptyView; }
    public void setContainerLayout(ViewGroup container) { attachContainer(container); }
    public void showContent() { showContentLayout(); }
    public void hideLoading() { hideStatusLayout(); }
    public void refresh(boolean withLoading) { refreshData(withLoading); }
    public void replaceLayout(View preView, View view) { replaceView(preView, view); }
}
