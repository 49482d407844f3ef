/*
 * Limits text input to max code points, counting the existing text with containsEmojiLength and
 * the U+FE0F char removed. When inserted text would go past the limit, it is cut so that a
 * surrogate pair is not split.
 */
package com.zendelia.common.extension

import android.text.InputFilter
import android.text.Spanned

/**
 * 描述 : 针对带有表情符的输入过滤
 */
internal class EmojiLengthFilter(private val max: Int) : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        var dStart = dstart
        val beforeEmojiCount = dest!!.toString().containsEmojiLength()
        // Free room is max minus the existing count, after adding back the chars being replaced.
        // E.g. max 10 with 8 existing and nothing replaced gives 2.
        val nb = max - (beforeEmojiCount - (dend - dStart))

        return if (nb <= 0) {
            ""
        } else if (nb >= end - start) {
            null // keep original
        } else {
            // for result message full
            var toFullCount = nb + start
            val sourceString = source!!.toString().deleteEmojiBlank()
            val inputMax = getMaxInputPosition(sourceString, toFullCount)
            if (sourceString.emojiCount() <= 0 || inputMax <= 0) {
                val lastCh = sourceString[toFullCount - 1]
                // If the cut would end on a high surrogate, that char is dropped too, so half a
                // pair is never kept.
                if (Character.isHighSurrogate(lastCh)) {
                    toFullCount -= 1
                    if (toFullCount == start) {
                        return ""
                    }
                }
                sourceString.subSequence(start, toFullCount)
            } else {
                if (toFullCount == start) {
                    return ""
                }
                // inputMax is the index of the last char of the first toFullCount code points, so
                // adding 1 keeps whole pairs.
                val emojiCountIndex = inputMax + 1
                try {
                    sourceString.subSequence(start, emojiCountIndex)
                } catch (npe: Exception) {
                    sourceString.subSequence(start, toFullCount)
                }
            }
        }
    }
}
