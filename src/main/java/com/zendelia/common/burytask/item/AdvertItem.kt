package com.zendelia.common.burytask.item

import com.zendelia.common.burytask.behavior.Behavior

/**
 * 描述 : 广告统计项
 */
open class AdvertItem(
        var groupId: Long?,
        var advertId: Long?,
        var thirdId: String?,
        var locationId: Long?,
        var typeId: Long?,
        var pageId: Long?,
        behavior: Behavior
) : BuryItem("adv", behavior)
