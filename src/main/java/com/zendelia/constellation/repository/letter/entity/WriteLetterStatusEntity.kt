/*
 * Holds a single enabled flag; build() returns a new instance whose flag is false, the same as a
 * freshly constructed one.
 */
package com.zendelia.constellation.repository.letter.entity

import com.zendelia.constellation.entity.BaseBean

class WriteLetterStatusEntity : BaseBean<WriteLetterStatusEntity>() {
    var enabled = false
    override fun build(): WriteLetterStatusEntity {
        val data = WriteLetterStatusEntity()
        data.enabled = false
        return data
    }
}
