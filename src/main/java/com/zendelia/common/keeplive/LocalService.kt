package com.zendelia.common.keeplive

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

/**
 * The keep-alive service: each start runs onStart of every work added to KeepLive. From Android O
 * it is started as a foreground service, so it shows KeepLive's notification.
 */
class LocalService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, KeepLive.get().getNotification(intent ?: Intent(this, LocalService::class.java)))
        }
        ArrayList(KeepLive.get().getWorks().values).forEach { it.onStart(application) }
        return START_STICKY
    }

    private companion object {
        const val NOTIFICATION_ID = 1001
    }
}
