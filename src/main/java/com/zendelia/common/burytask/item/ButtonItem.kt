package com.zendelia.common.burytask.item

import com.zendelia.common.burytask.behavior.Behavior

/**
 * 描述 : 按钮统计项
 */
open class ButtonItem(
        var buttonCode: String,
        behavior: Behavior = Behavior.CLICK
) : BuryItem("button", behavior)
