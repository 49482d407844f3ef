/*
 * Lets ItemTouchHelper drag items of an AllaySorrowAdapter in any direction, with swiping
 * disabled. Only a position inside adapter.data whose submitTime is non-zero can be picked up, but
 * any position inside data can be dropped onto, so rows beyond data stay put. Each accepted move
 * reorders data, notifies the adapter and sets moveChanged, which nothing here resets.
 */
package com.zendelia.constellation.view.widget

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zendelia.constellation.adapter.AllaySorrowAdapter
import java.util.Collections

/**
 * 拖动烦忧瓶子换位置：只拖有内容的瓶子，页脚不参与；换过位置后 moveChanged 为 true
 */
class AllaySorrowItemTouchHelperCallback(private val adapter: AllaySorrowAdapter) : ItemTouchHelper.Callback() {

    var moveChanged = false

    private fun isBottle(position: Int) = position in adapter.data.indices

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val position = viewHolder.adapterPosition
        // A stale or out-of-range position, or a bottle whose submitTime is 0, gets no flags and
        // cannot be dragged.
        if (!isBottle(position) || adapter.data[position].submitTime == 0L) return 0
        val drag = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        if (!isBottle(from) || !isBottle(to)) return false
        // Adjacent swaps shift every item between the two positions by one, matching the move that
        // notifyItemMoved animates. Moving 0 to 2 turns [A,B,C] into [B,C,A].
        if (from < to) for (i in from until to) Collections.swap(adapter.data, i, i + 1)
        else for (i in from downTo to + 1) Collections.swap(adapter.data, i, i - 1)
        adapter.notifyItemMoved(from, to)
        moveChanged = true
        return true
    }

    /**
     * No swipe directions are enabled, so there is nothing to handle.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}
