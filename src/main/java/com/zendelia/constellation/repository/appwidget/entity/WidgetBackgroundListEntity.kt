/*
 * Holds the relative paths of widget background images, empty by default; build() returns a new
 * instance with that empty list.
 */
package com.zendelia.constellation.repository.appwidget.entity

import com.zendelia.constellation.entity.BaseBean

class WidgetBackgroundListEntity : BaseBean<WidgetBackgroundListEntity>() {
    /** relative paths of the background images */
    var list: Collection<String> = arrayListOf()

    override fun build(): WidgetBackgroundListEntity = WidgetBackgroundListEntity()
}
