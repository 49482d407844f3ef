/*
 * Builds a ButtonItem from a ButtonCode's name and behavior, so callers pass one enum.
 */
package com.zendelia.constellation.global

import com.zendelia.common.burytask.item.ButtonItem
import com.zendelia.constellation.bury.ButtonCode

class YocButtonItem(buttonCode: ButtonCode) : ButtonItem(buttonCode.name, buttonCode.behavior)
