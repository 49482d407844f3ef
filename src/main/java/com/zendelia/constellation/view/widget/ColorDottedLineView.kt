/*
 * Paints a vertical strip of alternating blue and red bitmap segments down the view's left edge.
 * Each segment is 4dp wide and 20dp tall, and the strip runs from the top to at or past the
 * bottom. The bitmaps and sizes are fixed in the constructor, and onDraw only reads them.
 */
package com.zendelia.constellation.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zendelia.common.extension.getDpF
import com.zendelia.common.utils.ResourcesUtil
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.constellation.R

class ColorDottedLineView : View {

    private var picHeight = 0f

    private var picWidth = 0f

    private var startImage = 0

    private lateinit var redPic: Bitmap

    private lateinit var bluePic: Bitmap

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        redPic =
            BitmapBlurUtil.drawableToBitmap(ResourcesUtil.getDrawable(R.drawable.shape_mine_sign_strip_red))
        bluePic = BitmapBlurUtil.drawableToBitmap(ResourcesUtil.getDrawable(R.drawable.shape_mine_sign_strip_blue))
        picHeight = 20.getDpF()
        picWidth = 4.getDpF()
        // The value 1 makes the first toggle in onDraw land on blue, so the top segment is blue; 0
        // would start the strip with red.
        startImage = 1
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // 从顶到底部的位置
        var verPosition = measuredHeight.toFloat()
        // 标记左右切换
        var turn =  if (startImage==0) {
            bluePic
        } else {
            redPic
        }

        while (verPosition > 0) {
            if (turn == redPic) {
                turn = bluePic
            } else {
                turn = redPic
            }

            // Each segment's top is measuredHeight minus verPosition. For a 50dp view the tops are
            // 0, 20 and 40dp, and the last segment runs past the bottom edge.
            canvas?.drawBitmap(turn,null,RectF(0f,measuredHeight-verPosition,picWidth,measuredHeight-verPosition+picHeight),null)

            verPosition -= picHeight

        }
    }
}
