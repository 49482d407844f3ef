/*
 * Builds the root container for a page from the toolbar style code given by styleProvider,
 * creating a ToolbarEx where the style calls for one. setupToolbar must be called before
 * getContainer or getToolbar, because both fields stay unset until then. An unknown code leaves
 * the container unchanged, and style 0 creates no toolbar.
 */
package com.zendelia.common.base.ui.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendelia.common.base.ui.ToolbarStyleProvider;
import com.zendelia.common.base.uiwidget.ToolbarEx;
import com.zendelia.common.utils.commonutils.ViewBgUtil;

/**
 * @desc 根据Toolbar样式创建容器布局
 */
public class ToolbarController implements ToolbarStyleProvider {

    private Context context;
    private ToolbarEx toolbar;
    private ViewGroup container;
    private ToolbarStyleProvider styleProvider;

    public ToolbarController(Context context, ToolbarStyleProvider styleProvider) {
        this.context = context;
        this.styleProvider = styleProvider;
    }

    /**
     * A vertical LinearLayout puts the toolbar first, so anything added later sits below it.
     */
    private ViewGroup createLinearToolbar() {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        toolbar = new ToolbarEx(context);
        rootView.addView(toolbar);
        return rootView;
    }

    /**
     * A FrameLayout lets content added later share the toolbar's area instead of being pushed
     * below it.
     */
    private ViewGroup createOverlayToolbar(boolean isTransparent) {
        FrameLayout rootView = new FrameLayout(context);
        toolbar = new ToolbarEx(context);
        if (isTransparent) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // The top-to-bottom gradient fades from half-transparent black to clear, which darkens
            // the content behind the toolbar.
            ViewBgUtil.setGradientBackground(toolbar, GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#80000000"), Color.TRANSPARENT}, 0);
        }
        FrameLayout.LayoutParams toolbarParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.addView(toolbar, toolbarParam);
        return rootView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public ToolbarEx getToolbar() {
        return toolbar;
    }

    public void setupToolbar() {
        int toolbarStyle = styleProvider.getToolbarStyle();
        // The style comes from styleProvider, not from this class's own getToolbarStyle.
        switch (toolbarStyle) {
            case 1: //上下排列，Toolbar在上方
                container = createLinearToolbar();
                break;
            case 2: //工具栏与内容层叠展示，透明背景
                container = createOverlayToolbar(true);
                break;
            case 3: //工具栏与内容层叠展示，渐变背景
                container = createOverlayToolbar(false);
                break;
            case 0: //不创建Toolbar
                container = new FrameLayout(context);
                break;
        }
    }

    @Override
    public int getToolbarStyle() {
        // Returns style 1, the toolbar stacked above the content.
        return 1;
    }
}
