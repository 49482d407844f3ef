/*
 * Absolute-size span that also replaces the alpha of the paint's current colour with mAlpha.
 */
package com.zendelia.constellation.view.typerwriter

import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan

class AlphaSizeSpan(val mSize: Int, override var mAlpha: Float = 0f) :
    AbsoluteSizeSpan(mSize), BaseSpan {
    override fun updateDrawState(tp: TextPaint) {
        // The size is applied first, and then the existing RGB is kept while its alpha is swapped.
        super.updateDrawState(tp)
        tp.color = getColor(tp.color)
    }
}
