/*
 * Base for push navigation targets: openPage passes the subclass's toPage to PushHelper.authToPage
 * as a callback, so callers should go through openPage.
 */
package com.zendelia.constellation.push.page

import android.content.Context
import com.zendelia.constellation.push.PushHelper

/**
 * 页面跳转加载容器
 * 通常情况下，简单的页面跳转直接通过[PageLoader]的子类[DefaultPageLoader]处理即可。
 * 当页面跳转存在多参数等复杂的情况下，直接对[PageLoader]进行重写实现。
 */
abstract class PageLoader {
    /**
     * 开启页面跳转的入口
     *
     * @param context 上下文
     * @param data 数据
     */
    fun openPage(context: Context, data: Map<String, *>? = null) {
        PushHelper.authToPage(context) {
            // Runs only if and when authToPage invokes this lambda; data is forwarded unchanged.
            toPage(context, data)
        }
    }

    /**
     * 跳转逻辑
     */
    abstract fun toPage(context: Context, data: Map<String, *>? = null)
}
