/*
 * Shared alpha logic for the spans: a float opacity becomes the top byte of an ARGB colour.
 */
package com.zendelia.constellation.view.typerwriter

import kotlin.math.max
import kotlin.math.min

interface BaseSpan {
    var mAlpha: Float
    fun getColor(color: Int): Int {
        // Example: with mAlpha 0.5, 127 shl 24 gives 0x7F000000, so a colour of 0xFF336699 becomes
        // 0x7F336699.
        val alphaInt = (255 * mAlpha).toInt() shl 24
        return alphaInt or (color and 0xffffff)
    }

    fun setAlpha(alpha: Float) {
        // Clamping to the range 0 to 1 keeps 255 * mAlpha within one byte. Assigning mAlpha
        // directly skips this clamp.
        this.mAlpha = max(min(alpha, 1.0f), 0.0f)
    }
}
