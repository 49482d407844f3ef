/*
 * Foreground colour span that redraws its colour with the alpha held in mAlpha.
 */
package com.zendelia.constellation.view.typerwriter

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorInt

class AlphaColorSpan(@ColorInt val mColor: Int, override var mAlpha: Float = 0f) :
    ForegroundColorSpan(mColor), BaseSpan {
    override fun updateDrawState(tp: TextPaint) {
        // The paint's existing colour is discarded, and the default mAlpha of 0 makes the text
        // invisible.
        tp.color = getColor(foregroundColor)
    }
}
