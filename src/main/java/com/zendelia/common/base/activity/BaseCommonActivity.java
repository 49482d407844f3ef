/*
 * Gives every activity a fixed set of hooks that onCreate calls in order, with the
 * ToolbarController supplying both the toolbar and the container view. The container later serves
 * as the root for content swaps through the "CONTENT" tag. Page tracking pairs enterPage on every
 * resume with exitPage on every stop, and both pass the value of bindBuryArgs. The shared
 * main-thread handler is emptied on destroy.
 */
package com.zendelia.common.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zendelia.common.base.ui.PageLifecycle;
import com.zendelia.common.base.ui.ToolbarStyleProvider;
import com.zendelia.common.base.ui.impl.ToolbarController;
import com.zendelia.common.base.uiwidget.ToolbarEx;
import com.zendelia.common.burytask.args.PageRecord;
import com.zendelia.common.burytask.args.PageTracker;

/**
 * Base of every activity, the same design as BaseFragment: the toolbar controller builds the
 * container for getToolbarStyle, then pretreatment, initContainerLayout, preInitLayout, the
 * container becomes the content view, then initLayout. Page tracking enters on resume and exits
 * on stop.
 */
public abstract class BaseCommonActivity extends AppCompatActivity implements PageLifecycle, ToolbarStyleProvider {

    protected Context context;
    protected ViewGroup containerLayout;
    protected ToolbarEx toolbar;
    protected FragmentManager fragmentManager;
    protected ToolbarController layoutStyle;
    //主线程Handler，页面销毁时清空
    protected final Handler commonHandler = new Handler(Looper.getMainLooper());

    private boolean firstResume = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so pretreatment and every later hook can use it.
        context = this;
        fragmentManager = getSupportFragmentManager();
        layoutStyle = new ToolbarController(this, this);
        //预处理
        pretreatment();
        //设置头和样式
        initContainerLayout();
        preInitLayout();
        // containerLayout becomes the whole content view, so any override of initContainerLayout
        // has to set it.
        setContentView(containerLayout);
        //初始化布局
        initLayout();
    }

    public void pretreatment() {
    }

    //初始化设置好布局的样式
    public void initContainerLayout() {
        layoutStyle.setupToolbar();
        toolbar = layoutStyle.getToolbar();
        containerLayout = layoutStyle.getContainer();
    }

    public void preInitLayout() {
    }

    //初始化布局，获取控件，设置监听
    public void initLayout() {
        // Runs after setContentView, so both views and listeners can be looked up in the attached
        // layout.
        initViews();
        initListener();
    }

    public View getContentView() {
        return null;
    }

    @Override
    public int getToolbarStyle() {
        return 1;
    }

    /** Puts view in the place of the current content (tag "CONTENT"), or adds it. */
    public void updateContentLayout(View view) {
        // findViewWithTag searches the whole container tree, so the old content can sit at any
        // depth. The new view takes the old one's index and layout params. Without a tagged view,
        // the new view is appended to the container.
        View old = containerLayout.findViewWithTag("CONTENT");
        // Tagged before insertion, so the next call finds and replaces this view.
        view.setTag("CONTENT");
        if (old != null && old.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) old.getParent();
            int index = parent.indexOfChild(old);
            parent.removeView(old);
            parent.addView(view, index, old.getLayoutParams());
        } else {
            containerLayout.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate. onResumeExceptFirst runs from the second resume on,
        // for example when returning from another activity.
        if (firstResume) {
            firstResume = false;
        } else {
            onResumeExceptFirst();
        }
        // Runs on every resume, including the first. bindBuryArgs returns null unless a subclass
        // overrides it.
        PageTracker.getInstance().enterPage(bindBuryArgs());
    }

    //除了第一次的每次onResume
    protected void onResumeExceptFirst() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageTracker.getInstance().exitPage(bindBuryArgs());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable and message, so none runs after the page is destroyed.
        commonHandler.removeCallbacksAndMessages(null);
    }

    protected PageRecord bindBuryArgs() {
        return null;
    }
}
