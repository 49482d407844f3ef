/*
 * A text view whose typeface is chosen once, at construction, from the first attribute of its
 * YocTextView styleable. The value 2 gives bold and any other value gives light, but unlike its
 * sibling widgets it falls back to bold.
 */
package com.zendelia.constellation.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.R
import com.zendelia.constellation.application.YocApplication

class YocTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    /**
     * Only initView reads this value, so assigning it later leaves the typeface unchanged.
     */
    var textFont = 1

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.YocTextView)
        // If the attribute is absent, the value defaults to 2, so the text is bold unless set
        // otherwise, for example to 1.
        textFont = a.getInt(0, 2)
        a.recycle()
        typeface = when (textFont) {
            // The tracked application must be a YocApplication, or the cast throws.
            2 -> (ActivityTracker.getApplication() as YocApplication).boldTypeface
            else -> (ActivityTracker.getApplication() as YocApplication).lightTypeface
        }
    }
}
