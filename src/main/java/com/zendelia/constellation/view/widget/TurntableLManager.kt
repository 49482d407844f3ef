/*
 * Lays out RecyclerView items in one vertical column whose left edge follows an arc of a circle,
 * scales each item by the height of its center, and fades items cut off at the top.
 * onLayoutChildren sets the circle geometry once and fills from the top. scrollVerticallyBy then
 * calls fill to add a view at the edge being uncovered, shifts every child, and calls
 * recyclerHideView to recycle off-screen children and re-run layoutDecorates on the rest, so
 * position, scale and alpha follow the new height. onScrollStateChanged passes each state to
 * scrollChange and, on idle, smooth-scrolls so that a child lands at a fixed height. With looping
 * on, positions wrap from the last item to the first and back.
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
class TurntableLManager(
    private val recyclerView: RecyclerView,
    private val scrollChange: (state: Int) -> Unit
) : RecyclerView.LayoutManager() {
    /**
     * Values stored in curDirection by fill and read on idle to choose which child to align.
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
    private val maxZoom = 1.5f

    /**
     * 最小缩小倍数
     */
    private val minZoom = 0.6f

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
        // one view per call. Returns dy unchanged when the views were added or none was needed, and
        // 0 when there is no child or the list ends without looping.
        var mDy = dy
        // A positive dy moves content up, so the bottom edge is the one that needs new views.
        if (mDy > 0) {
            curDirection = SCROLL_DOWN
            // With no children there is nothing to extend from, and returning 0 makes
            // scrollVerticallyBy skip the scroll.
            var lastView = getChildAt(childCount - 1) ?: return 0
            var position = getPosition(lastView)
            // New items are appended while the last child's bottom, after this scroll, is above the
            // bottom edge. Each is placed itemInset below the one before.
            while (lastView.bottom - mDy < height) {
                // At the last position, looping wraps to position 0. Without looping, the consumed
                // amount is set to 0 and no view is made.
                val newView = when (position) {
                    itemCount - 1 -> if (looperEnable) recycler.getViewForPosition(0) else {
                        mDy = 0
                        null
                    }
                    else -> recycler.getViewForPosition(position + 1)
                }
                // Views already added in earlier passes of this loop stay attached even when this
                // return reports 0.
                newView ?: return mDy

                addView(newView)
                measureChildWithMargins(newView, 0, 0)
                val width = getDecoratedMeasuredWidth(newView)
                val height = getDecoratedMeasuredHeight(newView)
                // Coordinates are taken before the shift, and offsetChildrenVertical in
                // scrollVerticallyBy moves this view with the others afterwards.
                layoutDecorates(
                    newView,
                    width,
                    height,
                    lastView.bottom + itemInset,
                    lastView.bottom + height + itemInset
                )
                lastView = newView
                // Refreshed from the new view so that the wrap test above sees the position that
                // really sits at the bottom.
                position = getPosition(newView)
            }
        } else {
            curDirection = SCROLL_UP
            val firstView = getChildAt(0) ?: return 0
            val position = getPosition(firstView)
            // A view is added above only while the first child's top is on screen, and this check
            // does not take dy into account.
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
                // Reached at position 0 without looping, so the upward scroll is refused.
                newView ?: return 0
                // Inserted at index 0 so that child order stays top-to-bottom, which
                // onScrollStateChanged relies on through getChildAt(0) and getChildAt(1).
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
     * (a,b)为(centerX, centerY)，r为按缩放比例调整后的arcRadius（最多1.1倍）
     * 由item中心的y值求出item的x坐标
     */
    private fun layoutDecorates(
        item: View,
        width: Int,
        height: Int,
        top: Int,
        bottom: Int
    ) {
        // y is the item's vertical center. Scale maps minOff..maxOff linearly to minZoom..maxZoom
        // and is not clamped; for example, minOff 50, maxOff 650 and y 350 give 300/600*0.9+0.6 =
        // 1.05.
        val y = bottom - height / 2
        val scale =
            (y - minOff) / ((maxOff - minOff) * 1.0f) * (maxZoom - minZoom) + minZoom

        // The radius grows with the scale but stops at 1.1 times arcRadius, so larger items sit
        // further left. With arcRadius 500, scale 1.05 gives r 525 and scale 1.4 gives r 550.
        val r = if (scale > 1.1) {
            arcRadius * 1.1
        } else {
            scale.toDouble() * arcRadius
        }

        // Both branches square the same distance, so x is the left point of the circle at height
        // y. When the distance exceeds r, the root is NaN, toInt gives 0, and x becomes centerX.
        val x = if (centerY > y) {
            centerX - sqrt(r * r - (centerY - y).toDouble() * (centerY - y)).toInt()
        } else {
            centerX - sqrt(r * r - (y - centerY).toDouble() * (y - centerY)).toInt()
        }
        // The vertical bounds are kept as given. Only the horizontal position comes from the arc,
        // moved by leftInset.
        layoutDecorated(item, x + leftInset, top, x + width + leftInset, bottom)
        item.scaleX = scale
        item.scaleY = scale


        // 处理上边缘的淡入淡出
        if (top < 0) {
            // Example: height 100 and top -40 give 60/100+0.15 = 0.75. A top of -100 gives the
            // floor of 0.15.
            var alpha2 = (height - Math.abs(top)) / height.toFloat() + 0.15f
            if (alpha2 >= 1f) {
                alpha2 = 1f
            }
            setAlphaAllView(item, alpha2)
        } else {
            // Resets the alpha to 1 because recycled or re-laid-out views may still carry a faded
            // alpha.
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
        // Walks backwards so that removing a child does not shift the indices still to be visited.
        val count = childCount
        if (count > 0) {
            for (i in count - 1 downTo 0) {
                val child = getChildAt(i) ?: continue
                // Going down, only children entirely above the top are recycled. Going up, only
                // those entirely below the bottom are. Every kept child is re-laid out at its
                // current top and bottom, which updates x, scale and alpha.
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
            // mutate lets the alpha change stay on this view's drawable rather than on a state it
            // may share with other views.
            view.background?.mutate()?.alpha = (255 * alpha).toInt()
        }
        view.alpha = alpha
        // Recurses so that every descendant, and its background, gets the same alpha.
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
        // Layout runs only once. isInit is cleared after the empty and pre-layout checks, so an
        // empty first pass is repeated.
        if (!isInit) return

        if (itemCount <= 0) return
        if (state.isPreLayout) return
        this.isInit = false

        // The geometry depends on the RecyclerView size and is computed only here, so later size
        // changes do not move the arc.
        centerX = width / 2
        centerY = height / 2 - getDp(55)
        arcRadius = height / 2 - getDp(10)
        itemInset = getDp(10)

        // 先把所有的view移除掉
        detachAndScrapAttachedViews(recycler)

        val count = itemCount
        if (count > 0) {
            var top = 0
            // Stacks items from top 0 downward. The item whose bottom passes the height is still
            // laid out, and the loop then stops.
            for (i in 0 until count) {
                val child = recycler.getViewForPosition(i)
                addView(child)
                measureChildWithMargins(child, 0, 0)
                val width = getDecoratedMeasuredWidth(child)
                val height = getDecoratedMeasuredHeight(child)

                // maxOff and minOff are the heights where the circle of radius arcRadius crosses
                // the right edge. Example: width 800, centerX 400, arcRadius 500 and centerY 350
                // give a root of 300, so maxOff is 650 and minOff is 50.
                if (i == 0) {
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

    /**
     * scrollChange receives every state, including the delayed idle sent from onLayoutChildren.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        scrollChange(state)
        // 拖动或惯性滑动时停止自动滚动
        if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) {
            isAutoScroll = false
        }
        // 滑动停止时 自动对齐item
        if (state == RecyclerView.SCROLL_STATE_IDLE && !isAutoScroll) {
            // 当前滑动方向为down 则自动滑动到下一个
            val targetView =
                if (curDirection == SCROLL_UP) getChildAt(0)
                    ?: return else getChildAt(1) ?: return
            // dY uses the same expression as minOff. The scroll amount moves the target's center
            // to dY plus getDp(50), and a positive value moves content up.
            val dY =
                centerY - sqrt(arcRadius * arcRadius - (centerX - width).toDouble() * (centerX - width)).toInt()
            recyclerView.smoothScrollBy(
                0,
                targetView.bottom - (targetView.height / 2) - dY - getDp(50)
            )
            // Set after the scroll starts. Only a DRAGGING or SETTLING state clears it again.
            isAutoScroll = true
        }
    }

    override fun scrollVerticallyBy(
        dy: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // fill runs before the shift, so new views are in place when the children move.
        val consume = fill(dy, recycler, state)
        if (consume == 0) {
            return 0
        }
        // Children move opposite to dy, because dy > 0 means the content moves up.
        offsetChildrenVertical(-consume)
        // 删除范围外的
        recyclerHideView(dy, recycler, state)
        // consume is either dy or 0, so a scroll is applied in full or refused.
        return consume
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * Read only by fill. The first layout in onLayoutChildren never wraps.
     */
    fun setLooperEnable(enable: Boolean) {
        looperEnable = enable
    }


}
