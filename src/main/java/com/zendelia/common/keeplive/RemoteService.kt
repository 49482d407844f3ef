package com.zendelia.common.keeplive

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zendelia.common.utils.ApkInstaller

/**
 * Companion of LocalService below Android 5.0 (no JobScheduler there): each start brings
 * LocalService back when it is not running.
 */
class RemoteService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!ApkInstaller.isServiceRunning(this, LocalService::class.java.name)) {
            startService(Intent(this, LocalService::class.java))
        }
        return START_STICKY
    }
}
