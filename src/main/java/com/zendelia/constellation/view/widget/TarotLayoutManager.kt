/*
 * Lays out RecyclerView items in one horizontal row where each item starts half an item width
 * after the previous one, so later items overlap earlier ones, and scrolls that row by a pixel
 * offset. Every item is given the size measured once from position 0. onLayoutChildren and
 * scrollHorizontallyBy clamp the offset and then call fill, which places only the items that reach
 * the visible span. Setting selectedPosition triggers a new layout that lifts that item by a
 * quarter of its height, and smooth scrolling relies on the direction that
 * computeScrollVectorForPosition gives.
 */
package com.zendelia.constellation.view.widget

import android.graphics.PointF
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max

/**
 * 塔罗牌横向叠放：每张牌压住前一张的一半，可左右滑动；选中的牌上移
 */
class TarotLayoutManager : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * -1 means no item is lifted; the setter requests a layout so the change shows at once.
     */
    var selectedPosition = -1
        set(value) {
            field = value
            requestLayout()
        }

    private var offset = 0
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Kept at least 1 so the division in fill never divides by zero while itemWidth is 0 or 1.
     */
    private val step get() = max(1, itemWidth / 2)

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

    override fun canScrollHorizontally() = true

    /**
     * The largest offset, at which the last item's right edge meets the right padding. For 22
     * items of 100 px in a 600 px view without padding, 50×21 + 100 − 600 = 550. It is zero when
     * everything fits.
     */
    private fun maxOffset() = max(0, step * (itemCount - 1) + itemWidth - width + paddingLeft + paddingRight)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }
        // Only the first layout measures, using item 0 as the size of every item; the size is kept
        // for all later layouts.
        if (itemWidth == 0) {
            val first = recycler.getViewForPosition(0)
            measureChildWithMargins(first, 0, 0)
            itemWidth = getDecoratedMeasuredWidth(first)
            itemHeight = getDecoratedMeasuredHeight(first)
            recycler.recycleView(first)
        }
        // Re-clamped because the item count or the view width may have changed since the last
        // scroll.
        offset = offset.coerceIn(0, maxOffset())
        fill(recycler)
    }

    private fun fill(recycler: RecyclerView.Recycler) {
        // Every child goes to scrap so it can be reused by position; whatever scrap is left after
        // placing is recycled at the end.
        detachAndScrapAttachedViews(recycler)
        // Centres items vertically within the padded height.
        val top = paddingTop + (height - paddingTop - paddingBottom - itemHeight) / 2
        // Starts at the first item whose right edge may still be visible. With offset 550, width
        // 100 and step 50 it starts at (550−100)/50 = 9, whose left edge is 450 − 550 = −100.
        for (i in max(0, (offset - itemWidth) / step) until itemCount) {
            val left = paddingLeft + i * step - offset
            // Stops at the first item starting past the right edge, since every later item lies
            // further right.
            if (left > width) break
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            // The selected item is drawn higher by a quarter of its height, for example 40 px for
            // a 160 px card.
            val lift = if (i == selectedPosition) itemHeight / 4 else 0
            layoutDecoratedWithMargins(view, left, top - lift, left + itemWidth, top - lift + itemHeight)
        }
        // The scrap list is copied before recycling because removing views changes it; these are
        // the former children no longer in view.
        recycler.scrapList.toList().forEach { removeAndRecycleView(it.itemView, recycler) }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // Clamped so the row cannot scroll past either end; returning only the consumed distance
        // tells RecyclerView when an edge is reached.
        val newOffset = (offset + dx).coerceIn(0, maxOffset())
        val consumed = newOffset - offset
        offset = newOffset
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        // Puts the item's left edge at the left padding; the layout that follows clamps this
        // offset.
        offset = position * step
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        startSmoothScroll(LinearSmoothScroller(recyclerView.context).apply { targetPosition = position })
    }

    override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
        if (childCount == 0) return null
        // Points right when the target's left edge lies beyond the current offset, otherwise left.
        // LinearSmoothScroller scrolls that way until the target view is laid out, and gets null
        // when there are no children.
        return PointF(if (targetPosition * step > offset) 1f else -1f, 0f)
    }
}
