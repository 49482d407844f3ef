/*
 * Base fragment whose view comes from a ToolbarController: onCreateView creates the controller,
 * runs pretreatment, sets up toolbar and container, then preInitLayout and initLayout, and returns
 * the container. Visibility is recorded from setUserVisibleHint and onHiddenChanged, and once the
 * view exists each visible transition runs onVisibleEveryTime plus either onVisibleFirst or
 * onVisibleExceptFirst. Page entry is reported to PageTracker on each visible transition and exit
 * on onStop, both with the record from bindBuryArgs. Subclasses customise behaviour by overriding
 * the empty hooks.
 */
package com.zendelia.common.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendelia.common.base.ui.PageLifecycle;
import com.zendelia.common.base.ui.ToolbarStyleProvider;
import com.zendelia.common.base.ui.impl.ToolbarController;
import com.zendelia.common.base.uiwidget.ToolbarEx;
import com.zendelia.common.burytask.args.PageRecord;
import com.zendelia.common.burytask.args.PageTracker;
import com.zendelia.common.utils.ActivityTracker;
import com.zendelia.common.utils.commonutils.LogUtil;

public abstract class BaseFragment extends Fragment implements
        PageLifecycle, ToolbarStyleProvider, View.OnClickListener {

    protected View contentView;//获取自定义布局的view
    protected ToolbarController layoutStyle;//布局样式管理类

    protected ToolbarEx toolbar;//获取自定义布局或者标题栏的view
    protected ViewGroup containerLayout;//获取容器View
    protected Context context;//获取上下文

    /**
     * True from onViewCreated until onDestroyView; visibility changes fire hooks only while it is
     * true, so a hint that arrives before the view exists only records visibility.
     */
    private boolean isInitialized = false;//初始化完成
    /**
     * Cleared by the first dispatched visibility, which decides between onVisibleFirst and
     * onVisibleExceptFirst for every later change.
     */
    private boolean isFragmentFirstVisible = true;//是不是第一次可见
    private boolean isFragmentVisible = false;//Fragment是不是可见

    /**
     * True from onViewCreated or onResume until onStop.
     */
    private boolean isShowing = false;


    //初始化设置好布局的样式
    public void initContainerLayout() {
        // Overrides must call this before using containerLayout, because the toolbar and container
        // are only read back from the controller here, after setupToolbar.
        layoutStyle.setupToolbar();
        toolbar = layoutStyle.getToolbar();
        containerLayout = layoutStyle.getContainer();
    }

    //初始化布局，获取控件，设置监听
    public void initLayout() {

        initViews();
        initListener();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept at attach so onCreateView, which runs later in the lifecycle, can build the
        // controller with it.
        this.context = context;
    }


    protected Boolean onBackPressed() {
        return false;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A new controller is made each time the view is created and before pretreatment, so
        // getToolbarStyle and initContainerLayout have one to read.
        layoutStyle = new ToolbarController(context, this);
        //预处理
        pretreatment();
        // When needEventBus returns true, this method only writes a log line.
        if (needEventBus()) {
            LogUtil.log("register EventBus");
        }

        //设置头和样式
        initContainerLayout();

        preInitLayout();

        //初始化布局
        initLayout();

        // The controller's container is the fragment's root view, so subclasses add their content
        // into it rather than returning their own view.
        return containerLayout;
    }


    public boolean needEventBus() {
        return false;
    }

    public void preInitLayout() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        needEventBus();
        // Stops visibility changes from dispatching hooks until the next onViewCreated.
        isInitialized = false;
    }

    @Override
    public int getToolbarStyle() {
        // Reads layoutStyle, so it is usable only once onCreateView has created the controller.
        return layoutStyle.getToolbarStyle();
    }

    //预处理
    public void pretreatment() {
    }

    //判断Fragment是否可见
    public boolean isFragmentVisibleToUser() {
        return isFragmentVisible;
    }

    /**
     * BaseStateFragment uses this view as the content when getLayoutResId returns 0, and adds no
     * content when it is null.
     */
    public View getContentView() {
        return null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers show and hide transactions; for example a fragment hidden and then shown again
        // after its first visible pass gets onVisibleEveryTime followed by onVisibleExceptFirst.
        if (hidden) {
            isFragmentVisible = false;
        } else {
            isFragmentVisible = true;
            if (isInitialized) {
                onVisibleEveryTime();
                if (isFragmentFirstVisible) {
                    isFragmentFirstVisible = false;
                    onVisibleFirst();
                } else {
                    onVisibleExceptFirst();
                }
            }
        }
    }


    public boolean isInitialized() {
        return isInitialized;
    }

    public Boolean isShowing() {
        return isShowing;
    }


    //Fragment第一次可见
    protected void onVisibleFirst() {
    }

    //除了Fragment的第一次可见
    protected void onVisibleExceptFirst() {
    }

    //Fragment每次可见
    protected void onVisibleEveryTime() {
        // Each visible transition records a page entry; onStop records the matching exit with the
        // same bindBuryArgs record.
        PageTracker.getInstance().enterPage(bindBuryArgs());
    }

    //Fragment不可见
    protected void onInvisible() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isShowing = true;
        isInitialized = true;
        // The flag is only set here if setUserVisibleHint(true) or onHiddenChanged(false) came
        // before the view existed; then the first-visible hooks run now instead of being lost.
        if (isFragmentVisible) {
            onVisibleEveryTime();
            isFragmentFirstVisible = false;
            onVisibleFirst();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: setUserVisibleHint(true) before creation only sets the flag; a later false then
        // true after creation runs onVisibleEveryTime and onVisibleExceptFirst.
        if (isVisibleToUser) {
            isFragmentVisible = true;
            if (isInitialized) {
                onVisibleEveryTime();
                if (isFragmentFirstVisible) {
                    isFragmentFirstVisible = false;
                    onVisibleFirst();
                } else {
                    onVisibleExceptFirst();
                }
            }
        } else {
            isFragmentVisible = false;
        }
    }


    /**
     * Default record is null; subclasses return the record passed on page entry and exit.
     */
    protected PageRecord bindBuryArgs() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShowing = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isShowing = false;
        PageTracker.getInstance().exitPage(bindBuryArgs());
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Falls back to the top activity from ActivityTracker when detached; the cast throws
     * ClassCastException if that activity is not a FragmentActivity.
     */
    public FragmentActivity reqActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            activity = (FragmentActivity) ActivityTracker.getTopActivity();
        }
        return activity;
    }


}
