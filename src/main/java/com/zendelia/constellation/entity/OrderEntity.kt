/*
 * One sort order: a column name and an ascending flag that defaults to true.
 */
package com.zendelia.constellation.entity

class OrderEntity {
    var column: String = ""
    var asc: Boolean = true
}
