/*
 * Runs four EasyProtectorLib environment checks and stores each result in a public flag; every
 * flag reads false until check runs and reflects only its latest call.
 */
package com.zendelia.common.utils

import android.content.Context

import com.lahm.library.EasyProtectorLib

object RuntimeCheckTool {
    var isXposed = false

    var isRoot = false

    var isEmulator = false

    var isVirtualApk = false

    fun check(context: Context) {
        isRoot = EasyProtectorLib.checkIsRoot()
        isXposed = EasyProtectorLib.checkIsXposedExist()
        // The virtual-apk check gets the package name with the current time appended.
        isVirtualApk = EasyProtectorLib.checkIsRunningInVirtualApk(context.packageName + System.currentTimeMillis()) { }
        isEmulator = EasyProtectorLib.checkIsRunningInEmulator(context) { }
    }
}
