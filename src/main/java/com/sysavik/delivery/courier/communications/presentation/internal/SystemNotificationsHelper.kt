/*
 * Owns the foreground service channel, creating it silent and without a badge. It also reports
 * whether notifications can currently appear on the service and soundless channels.
 */
package com.sysavik.delivery.courier.communications.presentation.internal

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.presentation.notifications.SystemNotificationsHelperApi

object SystemNotificationsHelper : SystemNotificationsHelperApi {
    const val SERVICE_CHANNEL_ID = "com.sysavik.courier.notifications.SERVICE_CHANNEL_ID"

    /**
     * Returns false if the app's notifications are switched off, or if the user has set the
     * service or soundless channel to IMPORTANCE_NONE. A channel that does not exist yet comes
     * back null and is not counted as disabled.
     */
    override fun isRequiredChannelsEnabled(context: Context): Boolean {
        with(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
            if (!areNotificationsEnabled()) {
                return false
            }
            context.getSystemService(Context.NOTIFICATION_SERVICE)
                .let { it as NotificationManager }
                .getNotificationChannel(SERVICE_CHANNEL_ID)
                ?.let { if (it.importance == NotificationManager.IMPORTANCE_NONE) return false }
            context
                .getSystemService(Context.NOTIFICATION_SERVICE)
                .let { it as NotificationManager }
                .getNotificationChannel(SOUNDLESS_CHANNEL_ID)
                ?.let { if (it.importance == NotificationManager.IMPORTANCE_NONE) return false }

            return true
        }
    }

    @JvmStatic
    fun createServiceNotificationChannel(context: Context) {
        val notificationChannel = NotificationChannel(
            SERVICE_CHANNEL_ID,
            context.getString(R.string.notifications__service_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        // setAllowBubbles exists only from Android 10, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notificationChannel.setAllowBubbles(false)
        }
        // A null sound makes the channel silent, and setShowBadge(false) keeps the service
        // notification off the launcher badge. Like any channel settings, these take effect only
        // when the channel is first created.
        notificationChannel.setSound(null, notificationChannel.audioAttributes)
        notificationChannel.setShowBadge(false)
        NotificationManagerCompat.from(context).createNotificationChannel(notificationChannel)
    }
}
