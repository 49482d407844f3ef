/*
 * Request body pairing a Long id with an Int position, built on BaseReq.
 */
package com.zendelia.constellation.entity

class MoveTroubleReq(
        var id: Long,
        var position: Int) : BaseReq()
