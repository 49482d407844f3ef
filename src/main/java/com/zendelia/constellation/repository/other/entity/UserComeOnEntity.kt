/*
 * Carries refueledCount from the count endpoint; build() returns an instance with a fixed count of
 * 99923 and code 0.
 */
package com.zendelia.constellation.repository.other.entity

import com.zendelia.constellation.entity.BaseBean

/**
 * @desc 统计人数实体
 */
class UserComeOnEntity : BaseBean<UserComeOnEntity>() {
    //总共来了多少人
    var refueledCount: Int = 0

    override fun build(): UserComeOnEntity {
        val entity = UserComeOnEntity()
        entity.refueledCount = 99923
        entity.code = 0
        return entity
    }


}
