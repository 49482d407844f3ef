/*
 * Holds one copywriter text; build() returns a fresh instance whose copywriter is a fixed Chinese
 * sentence.
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class TextEntity : BaseBean<TextEntity>() {
    var copywriter: String = ""

    override fun build(): TextEntity {
        return TextEntity().apply { copywriter = "我爱你，就像风走了几万里，不问归期" }
    }
}
