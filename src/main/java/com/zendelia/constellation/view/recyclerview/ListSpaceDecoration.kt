/*
 * Adds spacing to list items along one axis: startSpace before the first item, centerSpace between
 * neighbours, and endSpace after the last. The last item is found through data.lastIndex, so data
 * must match the adapter's item count.
 */
package com.zendelia.constellation.view.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ListSpaceDecoration(
    private var centerSpace: Int,
    private var startSpace: Int,
    private var endSpace: Int,
    var data: List<*>,
    private var orientation: Int = 0
) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // For empty data this is -1, so no position matches the last-item branch.
        val lastIndex = data.lastIndex
        orientation.let {
            // RecyclerView.HORIZONTAL is 0, so the default orientation is horizontal.
            if (it == RecyclerView.HORIZONTAL) {
                // Position 0 is checked first, so a one-item list gets startSpace but never
                // endSpace.
                when (position) {
                    0 -> {
                        outRect.left = startSpace
                    }
                    lastIndex -> {
                        outRect.left = centerSpace
                        outRect.right = endSpace
                    }
                    else -> outRect.left = centerSpace
                }
            } else {
                when (position) {
                    0 -> {
                        outRect.top = startSpace
                    }
                    lastIndex -> {
                        outRect.top = centerSpace
                        outRect.bottom = endSpace
                    }
                    else -> outRect.top = centerSpace
                }
            }
        }
    }
}
