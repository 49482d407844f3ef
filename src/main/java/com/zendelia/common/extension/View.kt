/*
 * Provides Kotlin extensions that wrap view listeners in lambdas: a click that ignores rapid
 * repeats, checked-change callbacks, an after-text-change callback, delayed runs, starting an
 * animation, and swapping a TextView's length filter for one that counts emoji.
 */
package com.zendelia.common.extension

import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

private const val CLICK_INTERVAL = 500L

/** Click listener that ignores taps coming within interval ms of the last one it took. */
fun View.onClick(interval: Long = CLICK_INTERVAL, click: (View) -> Unit) {
    // Each call keeps its own timestamp inside the listener, so repeat filtering works per view
    // and per call. A value of 0 means no click has been taken yet.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // With an interval of 500, a tap at 1000 ms runs, one at 1300 ms is dropped, and one at
        // 1500 ms runs.
        if (last == 0L || now - last >= interval) {
            last = now
            click(it)
        }
    }
}

fun View.onClick(click: (View) -> Unit) = onClick(CLICK_INTERVAL, click)

fun CompoundButton.onChecked(checked: (Boolean) -> Unit) = setOnCheckedChangeListener { _, isChecked -> checked(isChecked) }

fun RadioGroup.onChecked(checked: (Int) -> Unit) = setOnCheckedChangeListener { _, checkedId -> checked(checkedId) }

fun EditText.addChangeAfter(after: (Editable) -> Unit) = addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (s != null) after(s)
    }
})

fun View.runDelay(delayMs: Long, run: () -> Unit) = postDelayed({ run() }, delayMs)

fun View.runAnimation(animation: Animation) = startAnimation(animation)

/** Its length limit (maxLength) counts an emoji as one character. */
fun TextView.useEmoji() {
    // Other filters keep their places and stay as they are. Without a LengthFilter, nothing
    // changes.
    filters = filters.map { if (it is InputFilter.LengthFilter) EmojiLengthFilter(it.max) else it }.toTypedArray()
}
