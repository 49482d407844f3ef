/*
 * Character style that changes only the alpha of whatever colour the paint already has, leaving
 * its RGB as is.
 */
package com.zendelia.constellation.view.typerwriter

import android.text.TextPaint
import android.text.style.CharacterStyle

open class AlphaSpan(override var mAlpha: Float) : CharacterStyle(), BaseSpan {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = getColor(tp.color)
    }
}
