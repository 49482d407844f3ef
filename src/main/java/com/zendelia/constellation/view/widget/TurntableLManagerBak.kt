/*
 * Lays out RecyclerView items in one vertical column whose left edge follows a fixed-radius circle
 * arc, scales each item by the height of its center, and fades items cut off at the top.
 * onLayoutChildren sets the circle geometry once and stacks items from the top. scrollVerticallyBy
 * calls fill to add a view at the edge being uncovered, shifts all children, and calls
 * recyclerHideView to recycle off-screen children and re-run layoutDecorates on the rest. On idle,
 * onScrollStateChanged smooth-scrolls so that a child lands at a fixed height. With looping on,
 * positions wrap from the last item to the first and back.
 */
package com.zendelia.constellation.view.widget

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.FloatRange
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.common.extension.getDp
import com.zendelia.common.extension.runDelay
import kotlin.math.sqrt

/**
 * 转盘LayoutManager
 */
class TurntableLManagerBak(
    private val recyclerView: RecyclerView
) : RecyclerView.LayoutManager() {
    /**
     * Values stored in curDirection by fill and read on idle to choose the child to align.
     */
    companion object {
        private const val SCROLL_UP = 0
        private const val SCROLL_DOWN = 1
    }

    /**
     * 左右偏移量
     */
    private var leftInset = 0

    /**
     * 上下偏移量
     */
    private var itemInset = 0

    /**
     * 弧线中心点坐标 X
     */
    private var centerX = 0

    /**
     * 弧线中心点坐标 Y
     */
    private var centerY = 0

    /**
     * 弧线半径
     */
    private var arcRadius = 0

    /**
     * 当前滑动的方向
     */
    private var curDirection = 0

    /**
     * item最大偏移量
     */
    private var maxOff = 0

    /**
     * item最小偏移量
     */
    private var minOff = 0

    /**
     * 最大放大倍数
     */
    private val maxZoom = 1.6f

    /**
     * 最小缩小倍数
     */
    private val minZoom = 0.7f

    /**
     * 自动滚动
     */
    private var isAutoScroll = false

    /**
     * 是否初始化 只有第一次调用onLayoutChildren时才进行布局
     */
    private var isInit = true

    /**
     * 是否允许循环
     */
    private var looperEnable = true

    /**
     * 填充布局
     *
     * @param dy       dy  > 0：向下滚动
     * @param recycler 回收器
     * @param state    state
     * @return 消费的y
     */
    private fun fill(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Scrolling down adds views until the bottom edge stays covered; scrolling up adds at most
        // one view per call. Returns 0 only when there is no child or the list ends
        // without looping. Otherwise the whole dy is consumed.
        var mDy = dy
        if (mDy > 0) {
            curDirection = SCROLL_DOWN
            // Without children, 0 is returned and scrollVerticallyBy does not move anything.
            var lastView = getChildAt(childCount - 1) ?: return 0
            var position = getPosition(lastView)
            // Appends below the last child while its bottom, after this scroll, is above the bottom edge.
            while (lastView.bottom - mDy < height) {
                // At the last position, looping wraps to position 0. Otherwise mDy becomes 0 and
                // no view is made.
                val newView = when (position) {
                    itemCount - 1 -> if (looperEnable) recycler.getViewForPosition(0) else {
                        mDy = 0
                        null
                    }
                    else -> recycler.getViewForPosition(position + 1)
                }
                // Views added in earlier passes of this loop remain attached even when 0 is
                // returned here.
                newView ?: return mDy

                addView(newView)
                measureChildWithMargins(newView, 0, 0)
                val width = getDecoratedMeasuredWidth(newView)
                val height = getDecoratedMeasuredHeight(newView)
                // The view is placed relative to the pre-scroll bottom. The later
                // offsetChildrenVertical moves it along with the rest.
                layoutDecorates(
                    newView,
                    width,
                    height,
                    lastView.bottom + itemInset,
                    lastView.bottom + height + itemInset
                )
                lastView = newView
                // Refreshed so that the wrap test sees the position now at the bottom.
                position = getPosition(newView)
            }
        } else {
            curDirection = SCROLL_UP
            val firstView = getChildAt(0) ?: return 0
            val position = getPosition(firstView)
            // Only one view is added above, and only while the first child's top is on screen,
            // whatever the size of dy.
            if (firstView.top >= 0) {
                val newView = when (position) {
                    0 -> {
                        if (looperEnable) recycler.getViewForPosition(itemCount - 1) else {
                            mDy = 0
                            null
                        }
                    }
                    else -> recycler.getViewForPosition(position - 1)
                }
                // Position 0 without looping, so the upward scroll is refused.
                newView ?: return 0
                // Index 0 keeps child order top-to-bottom, which the idle alignment reads through
                // getChildAt(0) and getChildAt(1).
                addView(newView, 0)
                measureChildWithMargins(newView, 0, 0)
                val width = getDecoratedMeasuredWidth(newView)
                val height = getDecoratedMeasuredHeight(newView)
                layoutDecorates(
                    newView,
                    width,
                    height,
                    firstView.top - height - itemInset,
                    firstView.top - itemInset
                )
            }
        }
        return mDy
    }

    /**
     * 重新布局数据
     * 圆的等式为(x-a)² + (y-b)²= r²
     * r为arcRadius，(a,b)为(centerX, centerY)
     * 由item中心的y值求出item的x坐标
     */
    private fun layoutDecorates(
        item: View,
        width: Int,
        height: Int,
        top: Int,
        bottom: Int
    ) {
        // y is the item's center. x is the left point of the circle of radius arcRadius at that
        // height. When the distance from centerY exceeds the radius, the root is NaN, toInt gives
        // 0, and x is centerX.
        val y = bottom - height / 2

        val x = if (centerY > y) {
            centerX - sqrt(arcRadius * arcRadius - (centerY - y).toDouble() * (centerY - y)).toInt()
        } else {
            centerX - sqrt(arcRadius * arcRadius - (y - centerY).toDouble() * (y - centerY)).toInt()
        }
        layoutDecorated(item, x + leftInset, top, x + width + leftInset, bottom)

        // Linear from minZoom at minOff to maxZoom at maxOff, and not clamped. Example: minOff 50,
        // maxOff 650 and y 350 give 0.5*0.9+0.7 = 1.15.
        val scale =
            (y - minOff) / ((maxOff - minOff) * 1.0f) * (maxZoom - minZoom) + minZoom
        item.scaleX = scale
        item.scaleY = scale

        // 处理上边缘的淡入淡出
        if (top < 0) {
            // Example: height 100 and top -40 give 0.6+0.15 = 0.75. A top of -100 gives 0.15.
            var alpha2 = (height - Math.abs(top)) / height.toFloat() + 0.15f
            if (alpha2 >= 1f) {
                alpha2 = 1f
            }
            setAlphaAllView(item, alpha2)
        } else {
            // Restores the alpha to 1 for views that were faded before being reused.
            setAlphaAllView(item, 1f)
        }

    }


    /**
     * 回收不需要的item
     *
     * @param dy       dy  > 0：向下滚动
     * @param recycler 回收器
     * @param state    state
     */
    private fun recyclerHideView(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ) {
        // Walks from the last index down so that removals do not disturb the indices still ahead.
        val count = childCount
        if (count > 0) {
            for (i in count - 1 downTo 0) {
                val child = getChildAt(i) ?: continue
                // Going down, children wholly above the top are recycled. Going up, children
                // wholly below the bottom are. The rest are re-laid out so that x, scale and alpha
                // follow their new height.
                if (dy > 0) {
                    if (child.bottom < 0) {
                        removeAndRecycleView(child, recycler)
                    } else {
                        layoutDecorates(
                            child,
                            child.width,
                            child.height,
                            child.top,
                            child.bottom
                        )
                    }
                } else {
                    if (child.top > height) {
                        removeAndRecycleView(child, recycler)
                    } else {
                        layoutDecorates(
                            child,
                            child.width,
                            child.height,
                            child.top,
                            child.bottom
                        )
                    }
                }
            }
        }
    }

    /**
     * 透明度渐变
     *
     * @param view  View
     * @param alpha 透明度
     */
    private fun setAlphaAllView(
        view: View?,
        @FloatRange(from = 0.0, to = 1.0) alpha: Float
    ) {
        view ?: return
        if (view.background != null) {
            // mutate keeps this alpha change on this view's drawable instead of a state shared
            // with others.
            view.background?.mutate()?.alpha = (255 * alpha).toInt()
        }
        view.alpha = alpha
        // Applies the same alpha to every descendant and its background.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                setAlphaAllView(child, alpha)
            }
        }
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Runs once. isInit is cleared after the empty and pre-layout checks, so no later call lays out again.
        if (!isInit) return

        if (itemCount <= 0) return
        if (state.isPreLayout) return
        this.isInit = false

        // The geometry is fixed here from the RecyclerView size and never recomputed.
        centerX =
            width / 2 + getDp(10)
        centerY = height / 2 - getDp(40)
        arcRadius = height / 2 - getDp(15)
        // itemInset is added between neighbours in fill and below, so a negative value makes items
        // overlap.
        itemInset = getDp(-10)

        // 先把所有的view移除掉
        detachAndScrapAttachedViews(recycler)

        val count = itemCount
        if (count > 0) {
            var top = 0
            // Stacks items from top 0. The item crossing the bottom edge is laid out before the
            // loop breaks.
            for (i in 0 until count) {
                val child = recycler.getViewForPosition(i)
                addView(child)
                measureChildWithMargins(child, 0, 0)
                val width = getDecoratedMeasuredWidth(child)
                val height = getDecoratedMeasuredHeight(child)

                if (i == 0) {
                    // maxOff and minOff are the heights where the circle crosses the right edge x
                    // = width. Example: centerX 410, width 800, arcRadius 500 and centerY 350 give
                    // a root of 312, so maxOff is 662 and minOff is 38.
                    maxOff =
                        centerY + sqrt(arcRadius * arcRadius - (centerX - this.width).toDouble() * (centerX - this.width)).toInt()
                    minOff =
                        centerY - sqrt(arcRadius * arcRadius - (centerX - this.width).toDouble() * (centerX - this.width)).toInt()
                }
                layoutDecorates(child, width, height, top, top + height)
                top += height + itemInset
                if (top > this.height) break //超出可见高度时停止填充
            }
        }

        // 延迟触发一次滚动停止，自动对齐item
        recyclerView.runDelay(100L) { onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE) }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // 拖动或惯性滑动时停止自动滚动
        if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) {
            isAutoScroll = false
        }
        // 滑动停止时 自动对齐item
        if (state == RecyclerView.SCROLL_STATE_IDLE && !isAutoScroll) {
            // 当前滑动方向为down 则自动滑动到下一个
            val targetView = (if (curDirection == SCROLL_UP) getChildAt(0) else getChildAt(1) ?: getChildAt(0)) ?: return
            // dY repeats the minOff expression. The scroll moves the target's center to dY plus
            // getDp(75), and a positive amount moves content up.
            val dY =
                centerY - sqrt(arcRadius * arcRadius - (centerX - width).toDouble() * (centerX - width)).toInt()
            recyclerView.smoothScrollBy(0, targetView.bottom - (targetView.height / 2) - dY - getDp(75))
            // Cleared again only by a DRAGGING or SETTLING state.
            isAutoScroll = true
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // fill adds edge views before the shift so that they move with the others.
        val consume = fill(dy, recycler, state)
        if (consume == 0) {
            return 0
        }
        // The negative offset moves content up for a positive dy.
        offsetChildrenVertical(-consume)
        // 删除范围外的
        recyclerHideView(dy, recycler, state)
        // Either the full dy or 0 is reported, never a partial amount.
        return consume
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * Only fill reads this flag, so the initial layout never wraps.
     */
    fun setLooperEnable(enable: Boolean) {
        looperEnable = enable
    }


}
