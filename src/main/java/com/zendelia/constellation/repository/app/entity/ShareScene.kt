/*
 * Two share scenes, SHARE_APP and TODAY_LUCKY, as enum constants.
 */
package com.zendelia.constellation.repository.app.entity

enum class ShareScene {
    SHARE_APP,
    TODAY_LUCKY,
}
