/*
 * Builds a ButtonItem from a ButtonCode, using its name as the code and passing its behavior
 * through.
 */
package com.zendelia.constellation.bury

import com.zendelia.common.burytask.item.ButtonItem

class YocButtonItem(buttonCode: ButtonCode) : ButtonItem(
    buttonCode = buttonCode.name,
    behavior = buttonCode.behavior
) {

}
