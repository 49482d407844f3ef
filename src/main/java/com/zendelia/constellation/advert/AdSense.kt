/*
 * Ad placements with their server position ids; desc is a constructor parameter only, not a stored
 * property.
 */
package com.zendelia.constellation.advert

enum class AdSense(val pos: Long, desc: String) {
    SPLASH_AD(20001L, "开屏广告");
}
