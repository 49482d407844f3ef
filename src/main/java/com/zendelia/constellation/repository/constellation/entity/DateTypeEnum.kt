/*
 * Date granularities for fortune requests, which send the constant name, such as DAY.
 */
package com.zendelia.constellation.repository.constellation.entity

enum class DateTypeEnum(value: Int, desc: String) {
    /**
     * 年
     */
    YEAR(1, "年"),

    /**
     * 月
     */
    MONTH(2, "月"),

    /**
     * 周
     */
    WEEK(3, "周"),

    /**
     * 日
     */
    DAY(4, "日");

}
