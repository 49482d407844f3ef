/*
 * Typed accessors over a RequestAD's extras. Each id pair writes a Long under a fixed key and
 * reads it back. senseId converts an AdSense to its pos and returns the request for chaining, but
 * the id setters return Unit.
 */
package com.zendelia.constellation.extension

import com.zendelia.common.advert.entity.RequestAD
import com.zendelia.constellation.advert.AdSense

fun RequestAD.senseId(sense: AdSense): RequestAD = apply { senseId(sense.pos) }

/**
 * Falls back to -1 whenever getExtra gives null for the key, for example when typeId was never
 * set.
 */
fun RequestAD.typeId(): Long = getExtra<Long>("typeId") ?: -1L

fun RequestAD.typeId(typeId: Long) {
    putExtra("typeId", typeId)
}

fun RequestAD.pageId(): Long = getExtra<Long>("pageId") ?: -1L

fun RequestAD.pageId(pageId: Long) {
    putExtra("pageId", pageId)
}

fun RequestAD.groupId(): Long = getExtra<Long>("groupId") ?: -1L

fun RequestAD.groupId(groupId: Long) {
    putExtra("groupId", groupId)
}

fun RequestAD.id(): Long = getExtra<Long>("id") ?: -1L

fun RequestAD.id(id: Long) {
    putExtra("id", id)
}
