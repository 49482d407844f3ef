/*
 * Binds one mood-history row: the record date as MM.dd and an icon for its mood type. Records with
 * no mood show an add icon when their date is today and a none icon otherwise. The icon view's
 * first background is cached in a view tag so each bind can restore it.
 */
package com.zendelia.constellation.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zendelia.common.base.adapter.BaseAdapter
import com.zendelia.common.utils.DateUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.repository.app.entity.MoodRecordEntity
import com.zendelia.constellation.repository.app.entity.MoodTypeEnum

class HistoryMoodAdapter : BaseAdapter<MoodRecordEntity>(R.layout.item_mood_info) {
    override fun convert(holder: BaseViewHolder, item: MoodRecordEntity) {
        val icon = holder.getView<ImageView>(R.id.iv_mood_icon)
        // Recycled rows keep their view, so the first bind stores the original background in a
        // tag. Every later bind puts it back, undoing the null set for a previous today row.
        if (icon.getTag(R.id.iv_mood_icon) == null) icon.setTag(R.id.iv_mood_icon, icon.background)
        icon.background = icon.getTag(R.id.iv_mood_icon) as Drawable?
        holder.setText(R.id.tv_mood_date, DateUtil.formatTimestamp(item.recordDate, "MM.dd"))
        if (TextUtils.isEmpty(item.moodType)) {
            // Both sides are formatted with datePattern, so any time on the current day matches.
            if (DateUtil.formatTimestamp(item.recordDate, DateUtil.datePattern) == DateUtil.formatNow(DateUtil.datePattern)) {
                icon.background = null
                icon.setImageResource(R.drawable.ic_mood_icon_add)
            } else {
                icon.setImageResource(R.drawable.ic_mood_icon_none)
            }
        } else {
            // A mood name that matches none of these leaves whatever image the view already
            // showed.
            when (item.moodType) {
                MoodTypeEnum.HAPPY.name -> icon.setImageResource(R.drawable.ic_happy_icon)
                MoodTypeEnum.GENERAL.name -> icon.setImageResource(R.drawable.ic_sony_icon)
                MoodTypeEnum.UNHAPPY.name -> icon.setImageResource(R.drawable.ic_unhappy_icon)
                MoodTypeEnum.TIRED.name -> icon.setImageResource(R.drawable.ic_tired_icon)
                MoodTypeEnum.ANXIOUS.name -> icon.setImageResource(R.drawable.ic_anxious_icon)
                MoodTypeEnum.ANGRY.name -> icon.setImageResource(R.drawable.ic_angry_icon)
            }
        }
    }
}
