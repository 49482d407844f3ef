/*
 * Holds the patch version. The build() sample leaves version at -1, the no-patch value.
 */
package com.zendelia.constellation.repository.app.entity

import com.zendelia.constellation.entity.BaseBean

class NeedHotFix : BaseBean<NeedHotFix>() {
    /** latest patch version, -1 = none */
    var version: Int = -1

    override fun build(): NeedHotFix = NeedHotFix()
}
