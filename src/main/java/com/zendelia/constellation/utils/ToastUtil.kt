/*
 * Shows toasts with a custom layout whose text view receives the message, at a shared gravity
 * setting that defaults to centered. The resource-id overloads look up the string and delegate.
 */
package com.zendelia.constellation.utils

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.constellation.R

object ToastUtil {
  private var gravity = intArrayOf(Gravity.CENTER, 0, 0)

  private fun setGravity(g: Int, x: Int, y: Int) {
    gravity = intArrayOf(g, x, y)
  }

  /**
   * Returns the inflated view, so callers fill in tvToast after show has been called.
   */
  private fun showCustom(layoutId: Int, long: Boolean): View =
    View.inflate(Utils.getApp(), layoutId, null).also {
      ToastUtils.make().setGravity(gravity[0], gravity[1], gravity[2]).setDurationIsLong(long).show(it)
    }

  init {
    setGravity(Gravity.CENTER, 0, 0)
  }

  fun longToast(msg: CharSequence) {
    val view = showCustom(R.layout.view_custom_toast, true)
    val tvToast = view.findViewById<TextView>(R.id.tvToast)
    tvToast.text = msg
  }

  fun shortToast(msg: CharSequence) {
    val view = showCustom(R.layout.view_custom_toast, false)
    val tvToast = view.findViewById<TextView>(R.id.tvToast)
    tvToast.text = msg
  }

  fun showBottomToast(msg: CharSequence) {
    // Gravity is shared object state, so it is switched to the bottom, 140 dp up, just for this
    // toast and set back to center afterward.
    setGravity(Gravity.BOTTOM, 0, getDp(140))
    val view = showCustom(R.layout.view_custom_toast, true)
    val tvToast = view.findViewById<TextView>(R.id.tvToast)
    tvToast.text = msg
    setGravity(Gravity.CENTER, 0, 0)
  }

  fun longToast(@StringRes id: Int) {
    longToast(ResourceUtil.getString(id))
  }

  fun shortToast(@StringRes id: Int) {
    shortToast(ResourceUtil.getString(id))
  }
}
