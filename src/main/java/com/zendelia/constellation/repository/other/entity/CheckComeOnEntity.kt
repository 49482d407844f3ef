/*
 * Carries the whetherRefueling flag from the status endpoint; build() returns a new instance with
 * the flag false and code 0.
 */
package com.zendelia.constellation.repository.other.entity

import com.zendelia.constellation.entity.BaseBean

/**
 * @desc 确认开发者来了实体
 */
class CheckComeOnEntity : BaseBean<CheckComeOnEntity>() {
    //false 未来 true已来
    var whetherRefueling: Boolean = false

    override fun build(): CheckComeOnEntity {
        val entity = CheckComeOnEntity()
        entity.whetherRefueling = false
        entity.code = 0
        return entity
    }

}
