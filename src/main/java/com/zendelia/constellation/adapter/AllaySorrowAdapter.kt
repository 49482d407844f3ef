/*
 * Binds one bottle item per row of the sorrow-bottle list. A row whose submitTime is 0 shows only
 * the add icon. Any other row shows its date as MM/dd and one of three bottle images, chosen by
 * the row's adapter position.
 */
package com.zendelia.constellation.adapter

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.DateUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.repository.solvetrouble.entity.AllaySorrowBottleListEntity

class AllaySorrowAdapter : BaseAdapter<AllaySorrowBottleListEntity.DataEntity>(R.layout.item_allay_sorrow) {
    override fun convert(holder: BaseViewHolder, item: AllaySorrowBottleListEntity.DataEntity) {
        val bgImageView = holder.getView<ImageView>(R.id.flower_bg)
        val bgLayout = holder.getView<ConstraintLayout>(R.id.bottle_info)
        // Same LayoutParams object the bottle_info layout holds, so the right margins set below
        // change that view directly.
        val layoutMargin = bgLayout.layoutParams as ConstraintLayout.LayoutParams
        val bottleImageView = holder.getView<ImageView>(R.id.bottle)
        val tvTime = holder.getView<AppCompatTextView>(R.id.bottle_time_tv)
        val ivAdd = holder.getView<ImageView>(R.id.add_iv)
        // A submitTime of 0 marks an empty slot, so the bottle details are hidden.
        if (item.submitTime == 0L) {
            ivAdd.visibility = View.VISIBLE
            bgLayout.visibility = View.GONE
        } else {
            ivAdd.visibility = View.GONE
            bgLayout.visibility = View.VISIBLE
            tvTime.text = DateUtil.formatTimestamp(item.submitTime, "MM/dd")
            // Positions cycle through three styles. Position 4 gives 4 % 3 = 1, so it uses
            // bottle_two with a 25dp right margin. Only style 0 uses 17dp.
            when (holder.adapterPosition % 3) {
                0 -> {
                    layoutMargin.rightMargin = getDp(17)
                    bottleImageView.setImageResource(R.mipmap.bottle_one)
                }
                1 -> {
                    layoutMargin.rightMargin = getDp(25)
                    bottleImageView.setImageResource(R.mipmap.bottle_two)
                }
                2 -> {
                    layoutMargin.rightMargin = getDp(25)
                    bottleImageView.setImageResource(R.mipmap.bottle_thr)
                }
            }
        }
    }
}
