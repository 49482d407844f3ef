/*
 * Year option with a chosen flag; build() returns a new default instance with year 2021.
 */
package com.zendelia.constellation.entity

class ChangeYearBean : BaseBean<ChangeYearBean>() {
    var year = 2021
    var isChose = false

    override fun build(): ChangeYearBean {
        return ChangeYearBean()
    }
}
