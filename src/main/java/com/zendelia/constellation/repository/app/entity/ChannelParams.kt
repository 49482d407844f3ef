/*
 * Server channel switches. The build() sample turns showDivine on by setting it to 1.
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class ChannelParams : BaseBean<ChannelParams>() {
    /** 1 = tarot is offered */
    var showDivine: Int = 0

    override fun build(): ChannelParams = ChannelParams().apply { showDivine = 1 }
}
