/*
 * Relative endpoint paths for the widget requests built in AppWidgetRepository. GET_WEEK_MOOD_LIST
 * holds a %s slot that String.format fills with the user id.
 */
package com.zendelia.constellation.repository.appwidget

object AppWidgetApi {
    /**
     *获取小部件背景图片
     */

    const val GET_WIDGET_BACKGROUND_IMAGES = "widgetBackgroundImg"

    /**
     *获取小部件运势分析
     */
    const val GET_WIDGET_CONSTELLATION_SCORE = "fortune/widget/score.end"

    /**
     *获取小部件每日宜忌
     */
    const val GET_WIDGET_CONSTELLATION_TODO = "fortune/widget/fitAndTaboo.end"

    /**
     * 获取小部件近七天的心情记录
     */
    const val GET_WEEK_MOOD_LIST = "moods/week/%s/list.end"

    /**
     * 上报小组件的使用日志到服务器
     */
    const val UPLOAD_WIDGET_USE_LOG = "user/widget/append.end"
}
