/*
 * Lists the available letter paper styles. It offers two lookups, by position or by constant name,
 * and both return a default paper instead of failing on an unknown key.
 */
package com.zendelia.constellation.activities.letter.paper

/**
 * type is a plain constructor parameter and is not stored, so callers only ever see desc and the
 * ordinal. The ordinals 0 to 3 happen to equal the declared type numbers.
 */
enum class LetterPaperEnum(type: Int, val desc: String) {
    /**
     * 默认信纸
     */
    LETTER_PAPER_DEFAULT(0, "默认信纸"),

    /**
     * 蓝色信纸
     */
    LETTER_PAPER_BLUE(1, "蓝色信纸"),

    /**
     * 绿色信纸
     */
    LETTER_PAPER_GREEN(2, "绿色信纸"),

    /**
     * 小女孩信纸
     */
    LETTER_PAPER_GIRL(3, "有小女孩的信纸");

    companion object {
        /**
         * Matches on ordinal, not on type. Any index outside 0 to 3 returns defaultValue.
         */
        fun getValueByIndex(
            index: Int,
            defaultValue: LetterPaperEnum = LETTER_PAPER_DEFAULT
        ): LetterPaperEnum {
            for (hyPersonEnum: LetterPaperEnum in LetterPaperEnum.values()) {
                if (hyPersonEnum.ordinal == index) {
                    return hyPersonEnum
                }
            }
            return defaultValue
        }

        /**
         * Looks up by exact, case-sensitive constant name, such as "LETTER_PAPER_BLUE". An unknown
         * name makes valueOf throw; the trace is printed to standard output and defaultValue is
         * returned.
         */
        fun getValueOf(
            value: String,
            defaultValue: LetterPaperEnum = LETTER_PAPER_DEFAULT
        ): LetterPaperEnum {
            return try {
                LetterPaperEnum.valueOf(value)
            } catch (e: Exception) {
                e.printStackTrace(System.out)
                defaultValue
            }
        }
    }
}
