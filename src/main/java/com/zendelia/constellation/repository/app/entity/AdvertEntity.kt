package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

/**
 * The ad group (typeId: 30001 CSJ, 30002 GDT) chosen for a place, and its ads.
 */
class AdvertEntity : BaseBean<AdvertEntity>() {
    var typeId: Long = 0
    var lwAdvertReps: List<IwAdvert> = arrayListOf()

    class IwAdvert {
        var id: Long = 0
        var thirdId: String = ""
        var groupId: Long = 0
        var pageId: Long = 0
    }

    override fun build(): AdvertEntity = AdvertEntity()
}
