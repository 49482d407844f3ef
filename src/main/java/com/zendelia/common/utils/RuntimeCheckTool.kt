package com.zendelia.common.utils

import android.content.Context

import com.lahm.library.c_2

object RuntimeCheckTool {
    var isXposed = false

    var isRoot = false

    var isEmulator = false

    var isVirtualApk = false

    /**
     * Every flag reads false until this runs. Each call overwrites all four.
     */
    fun check(context: Context) {
        isRoot = c_2.a()
        isXposed = c_2.d()
        isVirtualApk = c_2.c(context.packageName + System.currentTimeMillis()) { }
        isEmulator = c_2.b(context) { }
    }
}
