/*
 * Draws a bitmap as a pager tab indicator, centred horizontally on the current tab and sliding
 * toward the next tab as the pager scrolls. onPositionDataProvide stores the tab bounds, and
 * onPageScrolled blends the current and next tab's bounds with the scroll offset into
 * indicatorRect, then invalidates. onDraw paints the bitmap at that rect's top-left corner.
 * Movement only happens once tab bounds are present and setIndicatorResId has supplied a non-zero
 * id.
 */
package com.zendelia.constellation.view.indicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import androidx.annotation.DrawableRes

import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.ResourcesUtil

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ImageIndicator(context: Context) : LinePagerIndicator(context) {
    private var mXOffset: Float = 0f
    /**
     * Gap between the bitmap's bottom edge and the view's bottom edge; defaults to 3 dp.
     */
    private var mYOffset: Float = getDp(3f)
    private var newPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * onPageScrolled fills all four edges, but onDraw reads only left and top.
     */
    private val indicatorRect: RectF = RectF()
    private var indicatorResId: Int = 0

    private var indicatorBitmap: Bitmap? = null

    /**
     * The start interpolator drives the left edge and the end interpolator drives the right edge.
     */
    private var mStartInterpolator: Interpolator = LinearInterpolator()
    private var mEndInterpolator: Interpolator = LinearInterpolator()
    private var mPositionDataList: List<PositionData>? = null


    override fun getEndInterpolator(): Interpolator? {
        return mEndInterpolator
    }

    override fun getStartInterpolator(): Interpolator? {
        return mStartInterpolator
    }

    override fun getXOffset(): Float {
        return mXOffset
    }

    override fun getYOffset(): Float {
        return mYOffset
    }

    override fun onDraw(canvas: Canvas) {
        if (indicatorBitmap == null){
            // Loads the bitmap on demand if setIndicatorResId was never called. While the result
            // stays null, the load is retried on every draw.
            indicatorBitmap = ResourcesUtil.getBitmap(indicatorResId)
        }
        indicatorBitmap?.let {
            // The bitmap is drawn at its natural size, so the rect's right and bottom edges do not
            // scale it.
            canvas.drawBitmap(it, indicatorRect.left, indicatorRect.top, newPaint)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        mPositionDataList?.let {
            if (it.isEmpty() || indicatorResId == 0) {
                return
            }
            var current: PositionData = FragmentContainerHelper.getImitativePositionData(it, position)
            var next: PositionData = FragmentContainerHelper.getImitativePositionData(it, position + 1)
            // Before the bitmap loads, its size counts as 0, so the rect collapses to the tab's
            // centre.
            val width = indicatorBitmap?.width?: 0
            val height = indicatorBitmap?.height?: 0
            //计算当前指示器起点位置--使图片总在item中心
            val leftX = current.mLeft + (current.width() - width) / 2
            //计算下一个item指示器起点位置--使图片总在item中心
            val rightX = next.mLeft + (next.width() - width) / 2
            //计算当前指示器终点位置
            val leftRightX = current.mLeft + (current.width() + width) / 2
            //计算下一个item指示器终点位置
            val rightRightX = next.mLeft + (next.width() + width) / 2
            //计算动画过程中各点左右位置
            indicatorRect.left = leftX + (rightX - leftX) * mStartInterpolator.getInterpolation(positionOffset)
            // Example: the current tab has mLeft 100 and width 80, the next has mLeft 180 and
            // width 120, and the bitmap is 20 wide. Then leftX is 130 and rightX is 230, so at
            // offset 0.5 with linear interpolation the left edge is 180.
            indicatorRect.right = leftRightX + (rightRightX - leftRightX) * mEndInterpolator.getInterpolation(positionOffset)
            //图片底部距视图底部 mYOffset
            indicatorRect.top = this.height - height - mYOffset
            indicatorRect.bottom = this.height - mYOffset
            invalidate()
        }
    }

    /**
     * Until a non-null, non-empty list arrives, onPageScrolled leaves the rect unchanged.
     */
    override fun onPositionDataProvide(dataList: List<PositionData>?) {
        mPositionDataList = dataList
    }

    override fun setEndInterpolator(endInterpolator: Interpolator) {
        mEndInterpolator = endInterpolator
        if (mEndInterpolator == null){
            mEndInterpolator = LinearInterpolator()
        }
    }

    fun setIndicatorResId(@DrawableRes indicatorResId: Int) {
        this.indicatorResId = indicatorResId
        // The bitmap is reloaded eagerly, so a new id replaces the cached image instead of waiting
        // for onDraw.
        indicatorBitmap = ResourcesUtil.getBitmap(indicatorResId)
    }

    override fun setStartInterpolator(startInterpolator: Interpolator) {
        mStartInterpolator = startInterpolator
        if (mStartInterpolator == null){
            mStartInterpolator = LinearInterpolator()
        }
    }

    override fun setXOffset(xOffset: Float) {
        mXOffset = xOffset
    }

    override fun setYOffset(yOffset: Float) {
        mYOffset = yOffset
    }
}
