/*
 * Builds the ongoing notification for the keep-alive service. On Android O and later it creates
 * the notification channel at minimum importance, and it points the notification's tap action at
 * the app's launch activity.
 */
package com.zendelia.common.keeplive

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

object NotificationUtils {
    private const val CHANNEL_ID = "keep_live"

    /** The keep-alive service's notification; tapping it opens the app (or intent when it has no launcher). */
    fun createNotification(context: Context, title: String, message: String, drawId: Int, intent: Intent): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Every call uses the same id, so the channel is created once and later calls at most
            // rename it to title.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_MIN))
        }
        // The intent passed in is used only when the package has no launcher entry.
        val target = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: intent
        // FLAG_IMMUTABLE exists from API 23, and Android 12 and later reject a PendingIntent
        // without a mutability flag, so the flag is added wherever the platform has it.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(drawId)
            .setContentIntent(PendingIntent.getActivity(context, 0, target, flags))
            .setOngoing(true)
            .build()
    }
}
