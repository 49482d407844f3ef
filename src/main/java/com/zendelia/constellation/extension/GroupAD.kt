/*
 * Lets callers register an achieve class on a GroupAD by AdSense, passing the sense's pos and
 * returning that same group for chaining.
 */
package com.zendelia.constellation.extension

import com.zendelia.common.advert.achieve.BaseAchieve
import com.zendelia.common.advert.entity.GroupAD
import com.zendelia.constellation.advert.AdSense

fun GroupAD.putAchieve(sense: AdSense, achieve: Class<out BaseAchieve<*>>): GroupAD =
    apply { putAchieve(sense.pos, achieve) }
