/*
 * Builds styled and clickable text for a TextView. SpanStyle wraps one mutable SpannableString:
 * call createSpan first, chain setStyle calls, then either build() it or apply() it to a view. The
 * top-level helpers are one-call shortcuts over that chain. createClickSpan works on its own and
 * also installs the movement method that makes clickable ranges react to taps.
 */
package com.zendelia.common.utils.commonutils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

/**
 * Styled text. Style types: 1 text size in px, 2 text colour, 5 bold (its value is ignored).
 * Ranges are (start, length); a range outside the text is skipped.
 */
object SpannableStringUtil {
    const val TYPE_SIZE = 1
    const val TYPE_COLOR = 2
    const val TYPE_BOLD = 5

    /** A coloured, clickable range [start, end) without underline. */
    class ClickSpan(val start: Int, val end: Int, val color: Int, val onClick: (() -> Unit)? = null)

    class SpanStyle {
        /**
         * Starts out empty. A setStyle call made before createSpan sees a length of 0, so every
         * range fails the check and is skipped.
         */
        private var span = SpannableString("")

        fun createSpan(text: CharSequence): SpanStyle {
            span = SpannableString(text)
            return this
        }

        fun setStyle(type: Int, value: Int): SpanStyle = setStyle(type, value, 0, span.length)

        fun setStyle(type: Int, value: Int, start: Int, len: Int): SpanStyle {
            // For "hello" (length 5), start 3 with len 3 ends at 6, which is past 5, so nothing is
            // styled. A len of 0 or less is also skipped, and so is a negative start.
            if (start < 0 || len <= 0 || start + len > span.length) return this
            // An unknown type returns without adding a span. TYPE_BOLD ignores value.
            val what: Any = when (type) {
                TYPE_SIZE -> AbsoluteSizeSpan(value)
                TYPE_COLOR -> ForegroundColorSpan(value)
                TYPE_BOLD -> StyleSpan(Typeface.BOLD)
                else -> return this
            }
            // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge of the range does not
            // take on the style.
            span.setSpan(what, start, start + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return this
        }

        /**
         * Returns the same object the builder holds, so a later setStyle call on this builder
         * still changes it.
         */
        fun build(): SpannableString = span

        fun apply(textView: TextView) {
            textView.text = span
        }
    }

    fun setText(textView: TextView, text: String, type: Int, value: Int, start: Int, len: Int) =
        SpanStyle().createSpan(text).setStyle(type, value, start, len).apply(textView)

    fun getColorSpannable(text: String, color: Int, start: Int, len: Int): SpannableString =
        SpanStyle().createSpan(text).setStyle(TYPE_COLOR, color, start, len).build()

    fun getTextSizeSpannable(text: CharSequence, sizePx: Int, start: Int, len: Int): SpannableString =
        SpanStyle().createSpan(text).setStyle(TYPE_SIZE, sizePx, start, len).build()

    fun createClickSpan(textView: TextView, text: String, vararg spans: ClickSpan) {
        val span = SpannableString(text)
        for (click in spans) {
            // The end index is exclusive. An empty or reversed range, or one that runs past the
            // text, is skipped.
            if (click.start < 0 || click.end > text.length || click.start >= click.end) continue
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    click.onClick?.invoke()
                }

                // Overrides the default link look, so the text takes the given colour and has no
                // underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = click.color
                    ds.isUnderlineText = false
                }
            }, click.start, click.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
        // Without LinkMovementMethod, taps never reach a ClickableSpan's onClick.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Stops a tapped range from showing a coloured press highlight.
        textView.highlightColor = Color.TRANSPARENT
    }
}
