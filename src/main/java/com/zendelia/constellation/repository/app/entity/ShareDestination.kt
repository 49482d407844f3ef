/*
 * Share targets: four named destinations plus UNKNOW.
 */
package com.zendelia.constellation.repository.app.entity

enum class ShareDestination {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    UNKNOW,
}
