package com.zendelia.common.base.ui;

import android.view.View;

/**
 * @desc 提供页面切换加载界面
 */
public interface StatusLayoutProvider {

    /**
     * 获取空布局或者管理控制布局
     *
     * @return 可以是空布局也可能是管理控制控件
     */
    View loadEmptyLayout();

    /**
     * 获取失败布局
     *
     * @return 显示失败原因的View
     */
    View loadFailureLayout();

    /**
     * 获取加载界面布局
     *
     * @return
     */
    View loadLoadingLayout();

    /**
     * 获取登录界面布局
     */
    View loadLoginLayout();

}
