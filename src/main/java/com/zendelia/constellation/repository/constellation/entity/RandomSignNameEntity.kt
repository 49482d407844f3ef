/*
 * Wraps a list of signature items. build() returns a sample instance holding ten entries.
 */
package com.zendelia.constellation.repository.constellation.entity

import com.zendelia.constellation.entity.BaseBean

class RandomSignNameEntity: BaseBean<RandomSignNameEntity>() {
    var list:MutableList<ItemEntity> = mutableListOf()

    data class ItemEntity(
        var signature: String = ""
    )

    override fun build(): RandomSignNameEntity {
        val randomSignNameEntity = RandomSignNameEntity()
        // 0..9 is inclusive, so this adds ten items. Each signature is a fixed prefix followed by
        // the index, 0 through 9.
        for (i in 0..9) {
            val itemEntity = ItemEntity()
            itemEntity.signature = "张三$i"
            randomSignNameEntity.list.add(itemEntity)
        }
        return randomSignNameEntity
    }
}
