/*
 * Turns a RequestAD into an AdvertItem for event reporting, copying each ID from the ad, with
 * senseId filling locationId. A null ad leaves every ID null but still records the behavior.
 */
package com.zendelia.constellation.bury

import com.zendelia.common.advert.entity.RequestAD
import com.zendelia.common.burytask.behavior.Behavior
import com.zendelia.common.burytask.item.AdvertItem
import com.zendelia.constellation.extension.groupId
import com.zendelia.constellation.extension.id
import com.zendelia.constellation.extension.pageId
import com.zendelia.constellation.extension.typeId

class YocAdvertItem(ad: RequestAD?, behavior: Behavior) : AdvertItem(
    groupId = ad?.groupId(),
    advertId = ad?.id(),
    thirdId = ad?.thirdId(),
    locationId = ad?.senseId(),
    typeId = ad?.typeId(),
    pageId = ad?.pageId(),
    behavior = behavior
)
