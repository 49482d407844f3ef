/*
 * Contract for building a screen from a layout id, or from a supplied View when the id is 0.
 */
package com.zendelia.common.base

import android.os.Bundle
import android.view.View

interface IInitView {

    fun getLayoutID(): Int

    /** 当Layout 为0时, 需重写此方法 */
    fun getLayoutView(): View? = null

    fun initView(savedInstanceState: Bundle?)

    /** 设置监听, 默认空实现 */
    fun initListener() {}


}
