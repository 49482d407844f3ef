package com.zendelia.common.burytask.item

import com.zendelia.common.burytask.behavior.Behavior

/**
 * 描述 : 页面停留时长统计项
 */
class PageStayItem(
        var pageCode: String,
        var interval: Long
) : BuryItem("pageStay", Behavior.VISIT)
