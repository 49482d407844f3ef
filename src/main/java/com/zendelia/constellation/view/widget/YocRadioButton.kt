/*
 * A radio button whose typeface is chosen once, at construction, from the first attribute of its
 * YocRadioButton styleable. The value 2 gives the application's bold typeface, and any other value
 * gives the light one.
 */
package com.zendelia.constellation.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import com.zendelia.common.utils.ActivityTracker
import com.zendelia.constellation.R
import com.zendelia.constellation.application.YocApplication

class YocRadioButton @JvmOverloads constructor(
    context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int =android.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyle) {
    /**
     * Only initView reads this value, so assigning it later leaves the typeface unchanged.
     */
    var textFont = 1

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.YocRadioButton)
        // Index 0 is the styleable's first attribute. If it is absent, the value defaults to 1,
        // which gives light.
        textFont = a.getInt(0, 1)
        a.recycle()
        typeface = when (textFont) {
            // The tracked application must be a YocApplication, or the cast throws.
            2 -> (ActivityTracker.getApplication() as YocApplication).boldTypeface
            else -> (ActivityTracker.getApplication() as YocApplication).lightTypeface
        }
    }
}
