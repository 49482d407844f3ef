package com.zendelia.common.extension

/**
 * 包含的Emoji表情个数
 */
fun String.emojiCount(): Int {
    var count = 0
    val len = this.length
    var i = 0
    while (len > 0 && i < len) {

        // Counts chars that are surrogates or OTHER_SYMBOL, one at a time.
        val type = Character.getType(this[i]).toByte().toInt()

        if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
            count++
        }
        i++
    }
    // Halved because a surrogate pair counts twice, e.g. one pair gives 2, then 1.
    return count / 2
}

/**
 * 包含的Emoji 表情对应的 代码点数
 *
 * @return s length
 */
fun String.containsEmojiLength(): Int {
    // Counts a pair as one, e.g. "a" plus one pair: length 3 minus 1 gives 2.
    return deleteEmojiBlank().length - emojiCount()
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
