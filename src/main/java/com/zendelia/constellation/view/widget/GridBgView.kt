/*
 * Draws a grid of evenly spaced horizontal and vertical lines over the whole view. Cell width,
 * cell height, stroke width and color come from XML attributes. They default to 20dp cells, a 1dp
 * stroke and a fixed color. They are baked into one anti-aliased Paint in the constructor, which
 * both line-drawing helpers share.
 */
package com.zendelia.constellation.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zendelia.common.extension.getDpF
import com.zendelia.constellation.R

class GridBgView : View {
    /**
     * Passes null attributes, so every grid value falls back to its default.
     */
    constructor(context: Context):this(context,null)

    private var gridWidth = 0f
    private var gridHeight = 0f
    private var gridBorderWidth = 0f
    private var gridBorderColor = 0

    private lateinit var paint: Paint

    /**
     * 画横线
     */
    private fun drawHorizontalLine(canvas: Canvas?){
        // Counts down from the height and draws at height minus the remainder. A 50dp view with
        // 20dp cells gets lines at 20 and 40dp and none at 0. A line lands on the bottom edge only
        // when the height is an exact multiple of the cell height.
        var horlinePosition=measuredHeight.toFloat()
        while (horlinePosition>=gridHeight){
            horlinePosition-=gridHeight
            canvas?.drawLine(0f,measuredHeight-horlinePosition,measuredWidth.toFloat(),
                measuredHeight-horlinePosition,paint)

        }
    }

    /**
     * 画竖线
     */
    private fun drawVerticalLine(canvas: Canvas?){
        // Uses the same stepping as the horizontal lines, but across the width, so no line is
        // drawn at x = 0.
        var verticalLinePostion =measuredWidth.toFloat()

        while (  verticalLinePostion>=gridWidth){

            verticalLinePostion-=gridWidth
            canvas?.drawLine(measuredWidth-verticalLinePostion,0f,
                measuredWidth-verticalLinePostion,measuredHeight.toFloat(),paint)

        }

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawHorizontalLine(canvas)
        drawVerticalLine(canvas)
    }

    constructor(context: Context, attributeSet: AttributeSet?):super(context,attributeSet){
        context.obtainStyledAttributes(attributeSet,R.styleable.GridBgView).apply {
            gridWidth=getDimension(R.styleable.GridBgView_gridWidth,20.getDpF())
            gridHeight=getDimension(R.styleable.GridBgView_gridHeight,20.getDpF())
            gridBorderWidth=getDimension(R.styleable.GridBgView_gridBorderWidth,1.getDpF())
            gridBorderColor=getColor(R.styleable.GridBgView_gridBorderColor, Color.parseColor("#f8ece0"))

            recycle()
        }

        paint= Paint()
        paint.apply {
            color=gridBorderColor
            strokeWidth=gridBorderWidth
            isAntiAlias=true
        }
    }
}
