package com.zendelia.common.burytask.item

import com.zendelia.common.burytask.behavior.Behavior

/**
 * 描述 : 页面浏览统计项
 */
class PageItem(
        var pageCode: String
) : BuryItem("page", Behavior.VISIT)
