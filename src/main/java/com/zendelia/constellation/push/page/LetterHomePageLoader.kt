/*
 * Loader whose toPage ignores the data map and hands navigation to LetterGuideActivity.enter with
 * only the context.
 */
package com.zendelia.constellation.push.page

import android.content.Context
import com.zendelia.constellation.activities.letter.LetterGuideActivity

/**
 * 信件首页页面加载器
 */
class LetterHomePageLoader : PageLoader() {

    /**
     * 跳转逻辑
     */
    override fun toPage(context: Context, data: Map<String, *>?) {
        LetterGuideActivity.enter(context)
    }
}
