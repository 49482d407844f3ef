/*
 * A list of text entries. The build() sample holds one entry made by TextEntity's own build().
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class MultiTextEntity : BaseBean<MultiTextEntity>() {
    var list: ArrayList<TextEntity> = arrayListOf()

    override fun build(): MultiTextEntity {
        return MultiTextEntity().apply { list.add(TextEntity().build()) }
    }
}
