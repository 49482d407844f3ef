/*
 * Holds an event code, a Behavior that defaults to VISIT, and optional extras; putExtra creates
 * the map on first use, and getExtra wraps it in a JSONObject, or returns null if nothing was put.
 */
package com.zendelia.common.burytask.item

import com.zendelia.common.burytask.behavior.Behavior
import org.json.JSONObject

/**
 * 描述 : 埋点项
 */
open class BuryItem(
        var code: String,
        var behavior: Behavior = Behavior.VISIT
) {

    private var extra: HashMap<String, Any?>? = null

    fun getExtra(): JSONObject? {
        return if (extra != null) {
            JSONObject(extra!!)
        } else {
            null
        }
    }

    fun putExtra(key: String, value: Any?): BuryItem {
        if (extra == null) {
            extra = HashMap()
        }

        extra!![key] = value

        // Returning this lets puts be chained.
        return this
    }

}
