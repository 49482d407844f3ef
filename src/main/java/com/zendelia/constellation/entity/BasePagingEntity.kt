/*
 * Paging response: page counters, top and bottom strings, sort orders and the parsed records list.
 */
package com.zendelia.constellation.entity

import com.google.gson.annotations.SerializedName

abstract class BasePagingEntity<T> : BaseBean<BasePagingEntity<T>>() {
    var current: Int = 0
    var pages: Int = 0
    var total: Int = 0
    var size: Int = 0
    var slide: Int = 0

    @Deprecated("已废弃")
    var hasMore: Boolean = current <= pages
    var top: String = ""
    var bottom: String = ""

    /**
     * Gson fills records from the JSON key "records", "data" or "list", whichever one appears.
     */
    @SerializedName(value = "records", alternate = ["data", "list"])
    var records: ArrayList<T> = arrayListOf()

    var orders: ArrayList<OrderEntity> = arrayListOf()
}
