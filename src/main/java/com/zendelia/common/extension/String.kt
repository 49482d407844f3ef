package com.zendelia.common.extension

/**
 * 包含的Emoji表情个数
 */
fun String.emojiCount(): Int {
    var count = 0
    var surrogates = 0
    val len = this.length
    var i = 0
    while (len > 0 && i < len) {

        // Counts surrogate chars and OTHER_SYMBOL chars separately, one at a time.
        val type = Character.getType(this[i]).toByte().toInt()

        if (type == Character.SURROGATE.toInt()) {
            surrogates++
        } else if (type == Character.OTHER_SYMBOL.toInt()) {
            count++
        }
        i++
    }
    // Surrogates are halved because a surrogate pair counts twice, e.g. one pair gives 2, then 1.
    return count + surrogates / 2
}

/**
 * 包含的Emoji 表情对应的 代码点数
 *
 * @return s length
 */
fun String.containsEmojiLength(): Int {
    // Counts a pair as one, e.g. "a" plus one pair gives 2.
    val text = deleteEmojiBlank()
    return text.codePointCount(0, text.length)
}

/**
 * 删除文本空字符
 */
fun String.deleteEmojiBlank(): String {
    val sb = StringBuffer()
    var i = 0
    val length = this.length
    while (i <= length - 1) {
        val ch = this[i]
        if (ch != (65039).toChar()) {
            sb.append(ch)
        }
        i++
    }

    return sb.toString()
}

/**
 * Index of the last char of the first maxCount characters of text, a surrogate pair counting as
 * one character; the last index when text is shorter.
 */
internal fun getMaxInputPosition(text: String, maxCount: Int): Int {
    var count = 0
    var i = 0
    while (i < text.length && count < maxCount) {
        i += Character.charCount(text.codePointAt(i))
        count++
    }
    return i - 1
}
