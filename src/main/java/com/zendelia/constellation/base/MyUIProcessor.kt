/*
 * Supplies the status views for MyCommonListFragment: no login or loading view, and empty and
 * failure views inflated from their layouts, each with its action button given a red rounded
 * background of 22 dp.
 */
package com.zendelia.constellation.base

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.zendelia.common.base.ui.StatusLayoutProvider
import com.zendelia.common.extension.dp
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.common.utils.commonutils.ViewBgUtil
import com.zendelia.constellation.R

class MyUIProcessor(private val context: Context) : StatusLayoutProvider {

    override fun loadLoginLayout(): View? {
        return null
    }

    override fun loadLoadingLayout(): View? {
        return null
    }

    /**
     * 设置空布局视图
     */
    override fun loadEmptyLayout(): View? {
        // Inflated with a null parent, so the caller attaches it; MyCommonListFragment then fills
        // in the icon, text and button.
        val view = View.inflate(context, R.layout.default_empty_layout, null)
        ViewBgUtil.setRoundBackground(
            view.findViewById<AppCompatTextView>(R.id.button),
            ResourceUtil.getColor(R.color.red_BD4439),
            22.dp
        )
        return view
    }

    /**
     * 设置失败布局视图
     */
    override fun loadFailureLayout(): View? {
        val view = View.inflate(context, R.layout.default_failure_layout, null)
        ViewBgUtil.setRoundBackground(
            view.findViewById<AppCompatTextView>(R.id.refreshButton),
            ResourceUtil.getColor(R.color.red_BD4439),
            22.dp
        )
        return view
    }

}
