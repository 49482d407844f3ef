/*
 * Upright and reversed card positions; getDirection() returns the first character of the label, 正
 * or 逆.
 */
package com.zendelia.constellation.repository.solvedoubt.entity

/**
 * @desc 塔罗牌位置
 */
enum class TarotPlaceEnum(value: Int, private val position: String) {
    UPRIGHT(1, "正位"),
    INVERSION(2, "逆位");

    /**
     * 获取方向 正/逆
     */
    fun getDirection(): String {
        return position.substring(0, 1)
    }


}
