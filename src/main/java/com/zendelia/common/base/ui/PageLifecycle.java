package com.zendelia.common.base.ui;

/**
 * @desc 界面初始化入口
 */
public interface PageLifecycle {

    /**
     * 绑定数据，如有请求可以放到initListener前后，也可以进行业务处理
     */
    void bindDataForView();

    /**
     * 获取界面资源id
     *
     * @return
     */
    int getLayoutResId();

    /**
     * 初始化listener
     */
    void initListener();

    /***
     * 初始化views
     */
    void initViews();


}
