/*
 * The possible moods. Each constant carries its own display label.
 */
package com.zendelia.constellation.repository.app.entity

enum class MoodTypeEnum(val mood: String) {
    HAPPY("开心"),
    GENERAL("一般"),
    UNHAPPY("不开心"),
    TIRED("疲惫"),
    ANXIOUS("焦虑"),
    ANGRY("生气"),
}
