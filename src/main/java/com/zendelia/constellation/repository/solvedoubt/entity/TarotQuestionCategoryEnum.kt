/*
 * Four question categories; only the Chinese category label is a readable property.
 */
package com.zendelia.constellation.repository.solvedoubt.entity

/**
 * @desc 提问类型
 */
enum class TarotQuestionCategoryEnum(value: Int, val category: String) {
    LOVE(1, "爱情"),
    CAREER(2, "事业"),
    ACADEMIC(3, "学业"),
    WEALTH(4, "财运")
}
