/*
 * Endpoint path for the constellation fortune request in ConstellationRepository.
 */
package com.zendelia.constellation.repository.constellation

object ConstellationApi {
    /**
     *获取星座运势
     */
    const val GET_FORTUNE = "fortune/constellation.end"

}
