/*
 * Turns an editable text field into ruled paper. onDraw lays a divider under each text row, either
 * a resource bitmap or a thin stroked line, spaced by the row pitch captured at construction.
 * setText wraps all text in a span that pins every line's font metrics to a construction-time
 * snapshot. Through reflection, the cursor is swapped for a fixed-height drawable. The measured
 * height gets 4dp extra.
 */
package com.zendelia.constellation.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.drawable.ShapeDrawable
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.TextWatcher
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.constellation.R

class LetterEditText : AppCompatEditText {

    private var lineBitmap: Bitmap? = null
    //顶部线距离顶部的高度
    private var offsetY = 0

    /**
     * When true, onDraw strokes linePaint lines shifted 4dp down instead of drawing lineBitmap.
     */
    private var useDrawLine = false

    /**
     * Row pitch for the dividers: lineHeight, or the text size when lineHeight is not positive.
     */
    private var defaultLineHeight = 0

    private var showDivider = true

    private var linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#E9E6E2")
        strokeWidth = 1F.getDp().toFloat()
    }

    private var originFontMetricsInt: FontMetricsInt? = null

    fun dividerEnable(enable: Boolean, useDrawLine: Boolean = false) {
        showDivider = enable
        this.useDrawLine = useDrawLine
    }

    private fun getContentHeight(): Int {
        // Total height of all text lines plus vertical padding.
        return lineCount * lineHeight + paddingTop + paddingBottom
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initData()
        // This is read only after the superclass constructor returns. Any setText call made during
        // that constructor sees null and leaves line metrics unchanged.
        originFontMetricsInt = paint.fontMetricsInt
    }

    private fun initData() {
        defaultLineHeight = lineHeight
        if (lineHeight <= 0) {
            defaultLineHeight = textSize.toInt()
        }
        lineBitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_writer_line)
        setTextCursorDrawable()
        addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s?.toString()?.endsWith("\n") == true) {
                    setTextCursorDrawable()
                }
            }

        })
    }

    private fun setTextCursorDrawable() {
        try {
            // Forces the internal editor to exist, reads its cursor drawable array and puts one
            // LineSpaceCursorDrawable into slots 0 and 1. Any failure is printed to System.out,
            // and the default cursor remains.
            val editorMD = TextView::class.java.getDeclaredMethod("createEditorIfNeeded")
            editorMD.isAccessible = true
            editorMD.invoke(this)
            val editorF = TextView::class.java.getDeclaredField("mEditor")
            val editor = Class.forName("android.widget.Editor")
            val drawableCursorF = editor.getDeclaredField("mCursorDrawable")
            editorF.isAccessible = true
            drawableCursorF.isAccessible = true
            val mDrawableCursor = drawableCursorF[editorF[this]]
            val shapeDrawable =
                LineSpaceCursorDrawable(ResourcesUtil.getColor(R.color.color_primary), 2.getDp(), textSize.toInt())
            java.lang.reflect.Array.set(mDrawableCursor, 0, shapeDrawable)
            java.lang.reflect.Array.set(mDrawableCursor, 1, shapeDrawable)
        }catch (e:Exception){
            e.printStackTrace(System.out)
        }

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (showDivider && defaultLineHeight > 0 && lineBitmap != null && !lineBitmap!!.isRecycled) {
            val start = if (useDrawLine) 4.getDp() else 0
            offsetY = (defaultLineHeight  - textSize.toInt()) / 2 + start
            val left = paddingLeft.toFloat()
            // Uses the taller of the view and its content, so dividers continue under text
            // scrolled out of view.
            val bottom = Math.max(measuredHeight, getContentHeight()) - paddingBottom
            val right = measuredWidth - paddingRight.toFloat()
            // The first divider sits one text size below the top padding. With paddingTop 10,
            // textSize 40 and a pitch of 60, dividers fall at 50, 110, 170 and so on.
            var i = paddingTop + textSize.toInt() + start
            while (i < bottom) {
                // Only dividers whose scrolled position lies inside the padded area are drawn; the
                // others just advance the loop.
                val shouldDraw = i - scrollY < measuredHeight - paddingBottom &&
                        paddingTop + 1 <= i - scrollY
                if (shouldDraw) {
                    if (useDrawLine) {
                        canvas?.drawLine(left, i.toFloat(), right, i.toFloat(), linePaint)
                    } else {
                        canvas?.drawBitmap(lineBitmap!!, left, i.toFloat(), paint)
                    }
                }
                i += defaultLineHeight
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight + 4.getDp())
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val span = SpannableString(text ?: "")
        span.setSpan(object : LineHeightSpan {
            override fun chooseHeight(
                text: CharSequence?,
                start: Int,
                end: Int,
                spanstartv: Int,
                lineHeight: Int,
                fm: FontMetricsInt
            ) {
                // Overwrites every spanned line's top, ascent, descent and bottom with the
                // snapshot, so each line gets the same ascent and descent regardless of other
                // spans.
                originFontMetricsInt?.let {
                    fm.top = it.top
                    fm.ascent = it.ascent
                    fm.descent = it.descent
                    fm.bottom = it.bottom
                }
            }
        }, 0, text?.length ?: 0, SPAN_EXCLUSIVE_INCLUSIVE)
        super.setText(span, type)
    }

    /**
     * Cursor shape with a solid color, an intrinsic width from the caller and a fixed height of
     * mHeight.
     */
    inner class LineSpaceCursorDrawable(color: Int,width: Int,private val mHeight:Int):ShapeDrawable(){
        init {
            paint.color=color
            intrinsicWidth=width
        }

        override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
            super.setBounds(left, top, right, mHeight+bottom)
            val startPos = top + 1.getDp()
            // The cursor always starts 1dp below the given top and is mHeight tall. When the caret
            // sits after a trailing newline, it is also pushed down by lineSpacingExtra.
            if (this@LetterEditText.text.toString().endsWith("\n")&&
                    this@LetterEditText.selectionStart==this@LetterEditText.text?.length){
                val extra = this@LetterEditText.lineSpacingExtra.toInt()
                super.setBounds(left,startPos+extra,
                    right,startPos+extra+mHeight)
            }else{
                super.setBounds(left, startPos, right, startPos + mHeight)
            }

        }

    }
}
