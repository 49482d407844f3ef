/*
 * Singleton that keeps a registry of Work items keyed by id and starts the keep-alive services.
 * with must be called first: without an application, addWork never runs work and start does
 * nothing. The notification factory it stores is also required later by JobLocalService on Android
 * O and later.
 */
package com.zendelia.common.keeplive

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Build
import com.zendelia.common.utils.ApkInstaller

class KeepLive private constructor() {
    /**
     * Keyed by Work.id(), so adding a work with an existing id replaces the earlier one.
     */
    private var works: HashMap<Int, Work> = HashMap()
    private var application:Application? = null
    private var notification:((Intent)->Notification)? = null

    companion object {
        private val keepLive: KeepLive by lazy {
            KeepLive()
        }

        @Synchronized
        fun get(): KeepLive {
            return keepLive
        }
    }

    /**
     * Runs onStart right away only when runNow is true and with has already supplied the
     * application. Otherwise the work is only stored.
     */
    fun addWork(work: Work,runNow: Boolean = true): KeepLive {
        works[work.id()] = work
        if (runNow){
            application?.let {
                work.onStart(it)
            }
        }
        return this
    }

    /**
     * Throws NullPointerException if with was not called, because the factory is forced non-null.
     */
    internal fun getNotification(intent: Intent):Notification{
        return notification!!(intent)
    }

    /**
     * Returns the live map itself, so callers see and can change later additions and removals.
     */
    internal fun getWorks(): HashMap<Int, Work> {
        return works
    }

    fun removeWork(id: Int): KeepLive {
        works.remove(id)
        return this
    }

    /**
     * On 5.0 and later only JobLocalService is launched. Below that, LocalService and
     * RemoteService are launched separately. Each service is skipped when ApkInstaller reports it
     * already running.
     */
    fun start(){
        application?.let {application->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //android 5.0以上用这个
                if (!ApkInstaller.isServiceRunning(application, JobLocalService::class.java.name)){
                    val intent = Intent(application, JobLocalService::class.java)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        application.startForegroundService(intent)
                    } else {
                        application.startService(intent)
                    }
                }
            } else {
                //android 5.0以下用这个
                if (!ApkInstaller.isServiceRunning(application, LocalService::class.java.name)){
                    application.startService(Intent(application, LocalService::class.java))
                }
                if (!ApkInstaller.isServiceRunning(application, RemoteService::class.java.name)){
                    application.startService(Intent(application, RemoteService::class.java))
                }
            }
        }
    }

    /**
     * Later calls overwrite the stored application and notification factory.
     */
    fun with(application: Application,notification:(intent:Intent)->Notification): KeepLive {
        this.application = application
        this.notification = notification
        return this
    }
}
