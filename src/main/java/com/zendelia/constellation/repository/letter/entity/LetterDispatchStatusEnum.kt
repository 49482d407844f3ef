/*
 * Lists three dispatch states; value and desc are plain constructor parameters, not readable
 * properties.
 */
package com.zendelia.constellation.repository.letter.entity

enum class LetterDispatchStatusEnum(value: Int, desc: String) {
    BEING_DISTRIBUTED(1, "正在分发"),
    DISTRIBUTION_COMPLETE(2, "分发完成"),
    STOP_DISTRIBUTION(3, "停止分发")
}
