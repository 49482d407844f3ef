/*
 * A text view that adds nothing to AppCompatTextView; it only passes the context and attributes
 * through.
 */
package com.zendelia.constellation.view.typerwriter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TypeWriterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
