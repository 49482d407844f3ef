/*
 * Picks one of three flower backgrounds for each row, based only on its adapter position; the
 * item's data is ignored.
 */
package com.zendelia.constellation.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.constellation.R
import com.zendelia.constellation.repository.solvetrouble.entity.AllaySorrowBottleListEntity

class AllaySorrowBgAdapter : BaseAdapter<AllaySorrowBottleListEntity.DataEntity>(R.layout.item_flower_bg) {
    override fun convert(holder: BaseViewHolder, item: AllaySorrowBottleListEntity.DataEntity) {
        val bgImageView = holder.getView<ImageView>(R.id.flower_bg)
        // Position 5 gives 5 % 3 = 2, so it shows flowers_thr. The pattern repeats every three
        // rows.
        when (holder.adapterPosition % 3) {
            0 -> {
                bgImageView.setImageResource(R.mipmap.flowers_one)
            }
            1 -> {
                bgImageView.setImageResource(R.mipmap.flowers_two)
            }
            2 -> {
                bgImageView.setImageResource(R.mipmap.flowers_thr)
            }
        }
    }
}
