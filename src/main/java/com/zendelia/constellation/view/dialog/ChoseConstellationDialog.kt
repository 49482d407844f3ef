/*
 * Shows a centred dialog with twelve constellation entries and passes the picked ConstellationEnum
 * to the callback set through afterChose. initListener looks up the views start1 to start12 by
 * resource name. It labels each one with the name and date range of the enum named by its tag, and
 * registers the dialog as its click listener. onClick maps the tag back to the enum, records an
 * analytics event, invokes the callback and dismisses. Each event code depends on whether the host
 * context is EditUserInfoActivity.
 */
package com.zendelia.constellation.view.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zendelia.common.base.BaseDialog
import com.zendelia.common.burytask.BuryTaskTool
import com.zendelia.common.extension.dp
import com.zendelia.common.extension.onClick
import com.zendelia.common.utils.ResourceIdUtil
import com.zendelia.common.utils.commonutils.SpannableStringUtil
import com.zendelia.constellation.R
import com.zendelia.constellation.activities.ucenter.setting.edit.EditUserInfoActivity
import com.zendelia.constellation.bury.ButtonCode
import com.zendelia.constellation.bury.YocButtonItem
import com.zendelia.constellation.repository.constellation.entity.ConstellationEnum

class ChoseConstellationDialog : BaseDialog(), View.OnClickListener {

    public override fun initView(savedInstanceState: Bundle?) {
        if (context is EditUserInfoActivity){
            BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_CHOSE_CONSTELLATION_DIALOG))
        }else{
            BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SWITCH_DIALOG_SHOWN))
        }
    }

    public override fun getLayoutID(): Int = R.layout.dialog_chose_constellation

    override fun getGravity(): Int = Gravity.CENTER

    /**
     * Nullable: picking without a callback only dismisses the dialog.
     */
    private var action: ((ConstellationEnum) -> Unit)? = null
    fun afterChose(action: (ConstellationEnum) -> Unit): BaseDialog {
        this.action = action
        return this@ChoseConstellationDialog
    }

    public override fun initListener() {
        super.initListener()
        for (index in 1..12) {
            // The index is appended to the name "start"; a view that is not found is skipped.
            val findViewById = view?.findViewById<AppCompatTextView>(ResourceIdUtil.getResourceIdByName(context, "start$index"))
            if (findViewById != null) {
                // The tag must be a String; an unknown name falls back to ARIES. The span offsets
                // below are fixed numbers, not derived from the name's length.
                val constellationEnum =
                    ConstellationEnum.valueByName(findViewById.tag as String, ConstellationEnum.ARIES)
                // style 2 takes a colour, style 1 a text size
                SpannableStringUtil.SpanStyle()
                    .createSpan("${constellationEnum.constellationName}\n(${constellationEnum.getConstellationDate()})")
                    .setStyle(2, Color.parseColor("#19160B"), 0, 3)
                    .setStyle(2, Color.parseColor("#999999"), 4, constellationEnum.getConstellationDate().length + 2)
                    .setStyle(1, 12.dp, 0, 3)
                    .setStyle(1, 8.dp, 4, constellationEnum.getConstellationDate().length + 2)
                    .apply(findViewById)
                // Clicks on every entry go to onClick below.
                findViewById.setOnClickListener(this@ChoseConstellationDialog)
            }
        }
        // Closing records its own event and dismisses without invoking the callback.
        view!!.findViewById<View>(R.id.mClose).onClick {
            if (context is EditUserInfoActivity){
                BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_CHOSE_CONSTELLATION_DIALOG_CLOSE))
            }else{
                BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SWITCH_DIALOG_CLOSE))
            }
            dismissDialog()
        }
    }

    override fun onClick(v: View) {
        // Clicks on views without a tag are ignored.
        if (v.tag != null) {
            val constellation = ConstellationEnum.valueByName(v.tag as String, ConstellationEnum.ARIES)
            if (context is EditUserInfoActivity){
                BuryTaskTool.add(YocButtonItem(ButtonCode.USER_EDIT_CHOSE_CONSTELLATION_DIALOG_CHOSE)
                    .putExtra("category", constellation.constellationName))
            }else{
                BuryTaskTool.add(YocButtonItem(ButtonCode.CONSTELLATION_DIALOG_SWITCH_DIALOG_CHECK)
                    .putExtra("category", constellation.constellationName))
            }
            // The callback runs before the dialog is dismissed.
            action?.invoke(constellation)
            dismissDialog()
        }
    }

}
