/*
 * Reveals a bitmap from its top edge downward, drawn at its own pixel size from the view's
 * top-left corner. After the configured delay, each onDraw grows the revealed fraction by step and
 * writes that fraction of the image height into the bottom of both the source and destination
 * rectangles. It then schedules the next frame, either at once or after frequency ms. The loop
 * ends once the fraction passes 0.999.
 */
package com.zendelia.constellation.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zendelia.common.utils.commonutils.BitmapBlurUtil
import com.zendelia.constellation.R

/**
 * <p>
 *      渐变的 ImageView
 */
class ExpandImageView : View {

    // 是否允许绘制
    private var canDraw = false

    // 当前 scale
    private var currentScale = 0f

    // scale 增长幅度
    private var step = 0.01f
    // 动画重绘频率
    private var frequency = 0
    // 首次动画延迟
    private var delayTime = 0

    private var bitmap: Bitmap? = null
    private var dst: RectF? = null
    /**
     * Only the bottom edge changes per frame; left, top and right are set once in the constructor.
     */
    private var src: Rect? = null

    private var imageWidth = 0
    private var imageHeight = 0

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.ExpandImageView).apply {
            step = getFloat(R.styleable.ExpandImageView_eiv_step, 0.01f)
            frequency = getInteger(R.styleable.ExpandImageView_eiv_frequency, 0)
            delayTime = getInteger(R.styleable.ExpandImageView_eiv_delay_time, 0)

            val drawable = getDrawable(R.styleable.ExpandImageView_eiv_source)
            if (drawable != null) {
                bitmap = BitmapBlurUtil.drawableToBitmap(drawable)
                imageWidth = bitmap!!.width
                imageHeight = bitmap!!.height
            }

            recycle()
        }

        dst = RectF()
        dst?.apply {
            left = 0f
            top = 0f
            right = imageWidth.toFloat()
        }

        src = Rect()
        src?.apply {
            left = 0
            top = 0
            right = imageWidth
        }

        // Until this posted message runs, onDraw draws nothing, so even a delay of 0 waits for the
        // message queue.
        postDelayed({ canDraw = true; invalidate() }, delayTime.toLong())
    }

    override fun onDraw(canvas: Canvas?) {
        if (!canDraw)
            return
        currentScale += step
        dst!!.bottom = imageHeight * currentScale
        src!!.bottom = (imageHeight * currentScale).toInt()
        bitmap?.let { bitmap ->
            canvas?.drawBitmap(bitmap, src!!, dst!!, null)

            // With the default step of 0.01, this stops after about 100 frames. When there is no
            // bitmap, no next frame is ever scheduled.
            if (currentScale > 0.999)
                return

            if (frequency > 0) {
                postDelayed({ invalidate() }, frequency.toLong())
            } else {
                invalidate()
            }
        }
    }
}
