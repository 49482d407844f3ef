/*
 * Carries a count of unread letters, zero by default; build() returns a fresh instance with that
 * count.
 */
package com.zendelia.constellation.repository.letter.entity

import com.zendelia.constellation.entity.BaseBean

class UnreadLetterEntity : BaseBean<UnreadLetterEntity>() {
    var number: Int = 0

    override fun build(): UnreadLetterEntity = UnreadLetterEntity()
}
