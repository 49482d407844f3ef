/*
 * Builds a PageRecord from a PageCode, passing only its string code.
 */
package com.zendelia.constellation.bury

import com.zendelia.common.burytask.args.PageRecord

class YocBuryArgs(pageCode: PageCode) : PageRecord(pageCode.code) {

}
