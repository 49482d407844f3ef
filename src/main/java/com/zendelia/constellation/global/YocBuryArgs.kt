/*
 * Builds a b_2 from the given PageCode's code value.
 */
package com.zendelia.constellation.global

import com.zendelia.common.burytask.a.b_2
import com.zendelia.constellation.bury.PageCode

class YocBuryArgs(pageCode: PageCode) : b_2(pageCode.code)
