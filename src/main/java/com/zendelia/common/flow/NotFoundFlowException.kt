/*
 * An exception whose fixed message reports that a flow instance could not be found.
 */
package com.zendelia.common.flow

class NotFoundFlowException : Exception() {

    override val message: String?
        get() = "未找到流程实例"

}
