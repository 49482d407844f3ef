/*
 * Launches the Activity class given to the constructor with a plain explicit Intent, ignoring the
 * data map.
 */
package com.zendelia.constellation.push.page

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * 默认页面加载器
 *
 * @param activity 页面的目标activity
 */
class DefaultPageLoader(private val activity: Class<out Activity>) : PageLoader() {

    /**
     * 跳转逻辑
     */
    override fun toPage(context: Context, data: Map<String, *>?) {
        // The Intent carries no extras, so data passed to toPage never reaches the target
        // Activity.
        context.startActivity(Intent(context, activity))
    }
}
