package com.zendelia.common.keeplive

import android.content.Context

/**
 * A job kept alive by KeepLive. id() keys it in KeepLive; onStart runs when it is added with
 * runNow and each time the keep-alive service starts.
 */
abstract class Work {
    abstract fun id(): Int

    abstract fun onStart(context: Context)
}
