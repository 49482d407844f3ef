package com.zendelia.common.base.ui;

/**
 * Turns the tab item at a given position into its page of type R.
 */
public interface TabFragmentFactory<T, R> {

    /**
     * 创建Fragment页面
     *
     * @param item
     * @param position
     * @return
     */
    R createFragment(T item, int position);
}
