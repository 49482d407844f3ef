/*
 * Holds three relative endpoint paths as compile-time constants, which OtherApiRepository passes
 * to realUrl.
 */
package com.zendelia.constellation.repository.other

object OtherApi {
    const val CHECK_DEVELOP_USER_COME_ON = "activityUserRefuel/status"
    const val DEVELOP_USER_COME_ON = "activityUserRefuel/refuel"
    const val DEVELOP_USER_COME_ON_COUNT = "activityUserRefuel/refueled/count"
}
