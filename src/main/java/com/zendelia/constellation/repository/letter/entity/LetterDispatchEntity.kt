/*
 * Carries a single distributed-letter count; build() returns a new instance with the count set
 * explicitly to zero.
 */
package com.zendelia.constellation.repository.letter.entity

import com.zendelia.constellation.entity.BaseBean

class LetterDispatchEntity : BaseBean<LetterDispatchEntity>() {
    var distributedNumber: Int = 0

    override fun build(): LetterDispatchEntity {
        return LetterDispatchEntity().apply {
            distributedNumber = 0
        }
    }
}
