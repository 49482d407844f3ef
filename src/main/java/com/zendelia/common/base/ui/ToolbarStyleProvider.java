/*
 * Supplies an integer code that selects how a page's toolbar is laid out.
 */
package com.zendelia.common.base.ui;

/**
 * @desc 设置Toolbar样式
 */
public interface ToolbarStyleProvider {

    int getToolbarStyle();
}
