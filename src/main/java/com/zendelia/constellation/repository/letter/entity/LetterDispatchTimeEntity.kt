/*
 * Reports whether a letter can be received, plus an interval value; build() returns an instance
 * with receiving turned off.
 */
package com.zendelia.constellation.repository.letter.entity

import com.zendelia.constellation.entity.BaseBean

class LetterDispatchTimeEntity : BaseBean<LetterDispatchTimeEntity>() {
    var canYouReceive: Boolean = false
    var intervals: Long = 0

    override fun build(): LetterDispatchTimeEntity {
        return LetterDispatchTimeEntity().apply {
            canYouReceive = false
            // Evaluates to 1200.
            intervals = 20 * 60
        }
    }
}
