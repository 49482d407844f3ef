/*
 * Builds the widget network requests. Each method creates a RestClient typed to the response
 * entity, points it at an AppWidgetApi path through realUrl, and adds parameters. The object holds
 * no state, so calls can come in any order.
 */
package com.zendelia.constellation.repository.appwidget

import com.telnelin.httpclient.request.HttpResponse
import com.zendelia.common.http.RestClient
import com.zendelia.constellation.http.extension.realUrl
import com.zendelia.constellation.repository.app.entity.MoodRecordListEntity
import com.zendelia.constellation.repository.appwidget.entity.WidgetBackgroundListEntity
import com.zendelia.constellation.repository.appwidget.entity.WidgetConstellationBigEntity
import com.zendelia.constellation.repository.appwidget.entity.WidgetConstellationSmallEntity
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum
import com.zendelia.constellation.repository.constellation.entity.DateTypeEnum

object AppWidgetRepository {
    /**
     * 获取小部件背景图片
     */
    fun getWidgetBackgroundImages(
        owner: Any,
        specifications: String
    ): RestClient<WidgetBackgroundListEntity> {
        // The specifications string is appended as a path segment, so "2x2" yields
        // widgetBackgroundImg/2x2.
        return RestClient(owner, WidgetBackgroundListEntity::class.java)
            .realUrl(AppWidgetApi.GET_WIDGET_BACKGROUND_IMAGES + "/" + specifications)
    }

    /**
     * 获取小部件运势分析
     */

    fun getWidgetConstellationScore(
        owner: Any,
        currentConstellation: ConstellationEnum
    ): RestClient<WidgetConstellationBigEntity> {
        // The constellation is sent by enum name, such as LEO, and dateType is always DAY, so only
        // daily scores are requested.
        return RestClient(owner, WidgetConstellationBigEntity::class.java)
            .realUrl(AppWidgetApi.GET_WIDGET_CONSTELLATION_SCORE)
            .param("constellation", currentConstellation.name)
            .param("dateType", DateTypeEnum.DAY.name)
    }

    /**
     * 获取小部件每日宜忌
     */

    fun getWidgetConstellationTodo(
        owner: Any,
        currentConstellation: ConstellationEnum
    ): RestClient<WidgetConstellationSmallEntity> {
        // Sends the same fixed DAY parameters as the score request, but the response is read into
        // the to-do and not-to-do entity.
        return RestClient(owner, WidgetConstellationSmallEntity::class.java)
            .realUrl(AppWidgetApi.GET_WIDGET_CONSTELLATION_TODO)
            .param("constellation", currentConstellation.name)
            .param("dateType", DateTypeEnum.DAY.name)
    }

    /**
     * 获取小部件每周心情
     */
    fun getWidgetWeekMood(
        owner: Any,
        userId: String
    ): RestClient<MoodRecordListEntity> {
        // This is the only widget request that adds autoReconnection. The user id fills the %s
        // slot, so id 42 gives moods/week/42/list.end.
        return RestClient(owner, MoodRecordListEntity::class.java)
            .autoReconnection()
            .realUrl(String.format(AppWidgetApi.GET_WEEK_MOOD_LIST,userId))
    }

    /**
     * 上报小组件的使用日志到服务器
     * @param userId   用户id
     * @param widgetSpecifications   小组件规格
     * @param widgetType 小组件类型
     */

    fun uploadAppWidgetUseLog(
        owner: Any,
        userId: Long,
        widgetSpecifications: String,
        widgetType: String
    ): RestClient<HttpResponse> {
        // userId is sent as a Long, and the spec and type strings are passed unchanged. The
        // response is read as a plain HttpResponse.
        return RestClient(owner, HttpResponse::class.java)
            .realUrl(AppWidgetApi.UPLOAD_WIDGET_USE_LOG)
            .param("userId", userId)
            .param("widgetSpecifications", widgetSpecifications)
            .param("widgetType", widgetType)
    }
}
