package com.zendelia.constellation.utils

import android.view.Gravity
import android.widget.TextView
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.zendelia.common.extension.getDp
import com.zendelia.common.utils.commonutils.ResourceUtil
import com.zendelia.constellation.R

object ToastUtil {

  init {
    // Runs on first use of ToastUtil. The gravity is a library-wide setting, so it applies to
    // every toast shown through ToastUtils.
    ToastUtils.setGravity(Gravity.CENTER, 0, 0)
  }

  fun longToast(msg: CharSequence) {
    val view = ToastUtils.showCustomLong(R.layout.view_custom_toast)
    val tvToast = view.findViewById<TextView>(R.id.tvToast)
    tvToast.text = msg
  }

  fun shortToast(msg: CharSequence) {
    val view = ToastUtils.showCustomShort(R.layout.view_custom_toast)
    val tvToast = view.findViewById<TextView>(R.id.tvToast)
    tvToast.text = msg
  }

  fun showBottomToast(msg: CharSequence) {
    ToastUtils.setGravity(Gravity.BOTTOM, 0, getDp(140))
    val view = ToastUtils.showCustomLong(R.layout.view_custom_toast)
    val tvToast = view.findViewById<TextView>(R.id.tvToast)
    tvToast.text = msg
    // Restores centre gravity so toasts after this one don't stay 140 dp above the bottom.
    ToastUtils.setGravity(Gravity.CENTER, 0, 0)
  }

  fun longToast(@StringRes id: Int) {
    longToast(ResourceUtil.getString(id))
  }

  fun shortToast(@StringRes id: Int) {
    shortToast(ResourceUtil.getString(id))
  }
}
