/*
 * Registers the app's notification channels, then posts, tags and cancels notifications built from
 * NotificationDetails. Construction deletes two old channel IDs and creates six channels here,
 * plus the service channel through SystemNotificationsHelper, so every channel ID used later
 * exists before any show call. Each show method picks a channel and builds the notification,
 * through the shared build helper except for the priority variant. It then hands the notification
 * to notify, which checks the runtime permission, posts it under an id and tag, and may schedule
 * its removal with WorkManager. The service notification is only built and returned, never posted
 * here.
 */
package com.sysavik.delivery.courier.communications.presentation.internal

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.communications.data.enqueueRemoveNotificationWork
import com.sysavik.delivery.courier.communications.domain.NotificationCreator
import com.sysavik.delivery.courier.core.communications.domain.NotificationsController
import com.sysavik.delivery.courier.core.communications.domain.ServiceNotifications
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.utils.PendingIntentProviderImpl

private const val INFO_CHANNEL_ID = "WWX9L4qbOWp88f1KziwV"
private const val ORDERS_CHANNEL_ID = "com.sysavik.courier.notifications.ORDERS_CHANNEL_ID"
private const val SLOTS_CHANNEL_ID = "com.sysavik.courier.notifications.SHIFT_CHANNEL_ID"
private const val BILLING_CHANNEL_ID = "com.sysavik.courier.notifications.BILLING_CHANNEL_ID"
private const val INCENTIVES_CHANNEL_ID = "com.sysavik.courier.notifications.INCENTIVES_CHANNEL_ID"
/**
 * Internal rather than private because SystemNotificationsHelper checks this channel's importance.
 */
internal const val SOUNDLESS_CHANNEL_ID = "com.sysavik.courier.notifications.SOUNDLESS_CHANNEL_ID"
/**
 * The system keys a posted notification by tag plus id. So a priority notification and a push
 * notification with the same id do not replace each other, while any two push notifications with
 * the same id do, even on different channels.
 */
private const val PUSH_TAG = "com.sysavik.devivery.courier.PUSH_TAG"
private const val HIGH_PRIORITY_TAG = "com.sysavik.devivery.courier.HIGH_PRIORITY_TAG"

internal class SystemNotificationCreator(
    private val context: Context,
    private val pendingIntentProvider: PendingIntentProviderImpl,
) : NotificationCreator, ServiceNotifications, NotificationsController {

    /**
     * Shared by notify and both cancel methods.
     */
    private val notificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Runs on every construction. Creating a channel whose ID already exists does not reset
     * settings the user has changed, and sound set on an existing channel is not applied, so
     * repeated construction leaves existing channels as they are.
     */
    init {
        with(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
            // Legacy channels
            deleteNotificationChannel("WWX9L4qbOWp88f1KziwV0")
            deleteNotificationChannel("WWX9L4qbOWp88f1KziwV1")
        }

        // All six channels are created with high importance. On Android 8 and later this, not the
        // per-notification priority set in build, decides how prominently notifications appear.
        val defaultNotificationChannel = NotificationChannel(
            INFO_CHANNEL_ID,
            context.getString(R.string.notifications__info_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context).createNotificationChannel(defaultNotificationChannel)

        val orderNotificationChannel = NotificationChannel(
            ORDERS_CHANNEL_ID,
            context.getString(R.string.notifications__orders_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context).createNotificationChannel(orderNotificationChannel)

        val slotsNotificationChannel = NotificationChannel(
            SLOTS_CHANNEL_ID,
            context.getString(R.string.notifications__slots_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context).createNotificationChannel(slotsNotificationChannel)

        val billingNotificationChannel = NotificationChannel(
            BILLING_CHANNEL_ID,
            context.getString(R.string.notifications__billing_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context)
            .createNotificationChannel(billingNotificationChannel)

        val incentivesNotificationChannel = NotificationChannel(
            INCENTIVES_CHANNEL_ID,
            context.getString(R.string.notifications__incentives_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        NotificationManagerCompat.from(context)
            .createNotificationChannel(incentivesNotificationChannel)

        val soundlessNotificationChannel = NotificationChannel(
            SOUNDLESS_CHANNEL_ID,
            context.getString(R.string.notifications__soundless_channel_name),
            NotificationManagerCompat.IMPORTANCE_HIGH
        )
        // A null sound URI makes the channel silent. The channel's own audio attributes are passed
        // back unchanged because setSound takes both values together.
        soundlessNotificationChannel.setSound(
            null,
            soundlessNotificationChannel.audioAttributes
        )
        NotificationManagerCompat.from(context).createNotificationChannel(soundlessNotificationChannel)

        // Created last so the service channel exists before buildServiceNotification can be called
        // on this instance.
        SystemNotificationsHelper.createServiceNotificationChannel(context)
    }

    /**
     * Builds a silent, ongoing notification on the service channel and returns it with its id
     * without posting it, so the caller decides how to show it. Unlike the paths through notify,
     * no permission check or removal work applies here.
     */
    override fun buildServiceNotification(notificationDetails: NotificationDetails): Pair<Int, Notification> {
        val id = notificationDetails.id
        val builder = NotificationCompat.Builder(context, SystemNotificationsHelper.SERVICE_CHANNEL_ID)
            .setOngoing(true)
            .setShowWhen(false)
            .setSmallIcon(R.drawable.ic_delivery_icon_blue)
            .setSilent(true)
            .setContentTitle(notificationDetails.title)
            .setContentText(notificationDetails.body)
            .setContentIntent(pendingIntentProvider.getMainActivityPendingIntent(notificationDetails.deepLink))
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationDetails.body))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
        return id to builder.build()
    }

    /**
     * Like the other Int-returning show methods, this returns the posted id, or null when notify
     * finds the notification permission missing.
     */
    override fun showDefaultNotification(
        notificationDetails: NotificationDetails
    ): Int? {
        val (id, notification) = build(
            channel = INFO_CHANNEL_ID,
            notificationDetails = notificationDetails
        )
        return notify(
            id = id,
            notification = notification,
            notificationDetails = notificationDetails,
            tag = PUSH_TAG
        )
    }

    override fun showOrderNotification(notificationDetails: NotificationDetails): Int? {
        val (id, notification) = build(
            channel = ORDERS_CHANNEL_ID,
            notificationDetails = notificationDetails
        )
        return notify(
            id = id,
            notification = notification,
            notificationDetails = notificationDetails,
            tag = PUSH_TAG
        )
    }

    override fun showShiftNotification(notificationDetails: NotificationDetails): Int? {
        val (id, notification) = build(
            channel = SLOTS_CHANNEL_ID,
            notificationDetails = notificationDetails
        )
        return notify(
            id = id,
            notification = notification,
            notificationDetails = notificationDetails,
            tag = PUSH_TAG
        )
    }

    override fun showBillingNotification(notificationDetails: NotificationDetails): Int? {
        val (id, notification) = build(
            channel = BILLING_CHANNEL_ID,
            notificationDetails = notificationDetails
        )
        return notify(
            id = id,
            notification = notification,
            notificationDetails = notificationDetails,
            tag = PUSH_TAG
        )
    }

    override fun showIncentivesNotification(notificationDetails: NotificationDetails): Int? {
        val (id, notification) = build(
            channel = INCENTIVES_CHANNEL_ID,
            notificationDetails = notificationDetails
        )
        return notify(
            id = id,
            notification = notification,
            notificationDetails = notificationDetails,
            tag = PUSH_TAG
        )
    }

    /**
     * Posts to the same info channel as showDefaultNotification but discards notify's result, so a
     * caller cannot tell whether the permission check blocked it.
     */
    override fun showInfoNotification(notificationDetails: NotificationDetails) {
        val (id, notification) = build(
            channel = INFO_CHANNEL_ID,
            notificationDetails = notificationDetails
        )
        notify(
            id = id,
            notification = notification,
            notificationDetails = notificationDetails,
            tag = PUSH_TAG
        )
    }

    /**
     * Builds its own notification instead of using build. It goes on the soundless channel, is
     * marked ongoing while auto-cancel still removes it when tapped, and uses maximum priority for
     * Android versions without channels. It is tagged HIGH_PRIORITY_TAG so it can be cancelled
     * apart from push notifications.
     */
    override fun showPriorityNotification(notificationDetails: NotificationDetails): Int? {
        val id = notificationDetails.id
        val builder = NotificationCompat.Builder(context, SOUNDLESS_CHANNEL_ID)
            .setOngoing(true)
            .setAutoCancel(true)
            .setShowWhen(false)
            .setSmallIcon(R.drawable.ic_notification_car)
            .setContentTitle(notificationDetails.title)
            .setContentText(notificationDetails.body)
            .setContentIntent(pendingIntentProvider.getMainActivityPendingIntent(notificationDetails.deepLink))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setStyle(NotificationCompat.BigTextStyle())
        return notify(
            id = id,
            notification = builder.build(),
            notificationDetails = notificationDetails,
            tag = HIGH_PRIORITY_TAG,
        )
    }

    /**
     * The tag must match the one used when posting. Every notification posted by this class
     * carries PUSH_TAG or HIGH_PRIORITY_TAG, so passing null with the right id removes none of
     * them.
     */
    override fun cancelNotification(id: Int, tag: String?) {
        notificationManagerCompat.cancel(tag, id)
    }

    /**
     * Asks the system to remove this app's posted notifications across all tags and channels.
     */
    override fun cancelNotifications() {
        notificationManagerCompat.cancelAll()
    }

    /**
     * Shared by the six channel-based show methods. The id comes straight from notificationDetails
     * and all of them use PUSH_TAG, so an order notification with id 7 replaces an info
     * notification with id 7. PRIORITY_DEFAULT only matters below Android 8, where channel
     * importance does not exist.
     */
    private fun build(channel: String, notificationDetails: NotificationDetails): Pair<Int, Notification> {
        val id = notificationDetails.id
        val builder = NotificationCompat.Builder(context, channel)
            .setStyle(NotificationCompat.BigTextStyle())
            .setSmallIcon(R.drawable.ic_notification_car)
            .setContentTitle(notificationDetails.title)
            .setContentText(notificationDetails.body)
            .setContentIntent(pendingIntentProvider.getMainActivityPendingIntent(notificationDetails.deepLink))
            .setAutoCancel(true)
            .setShowWhen(false)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        return id to builder.build()
    }

    /**
     * Lint's missing-permission warning is suppressed because the POST_NOTIFICATIONS check below
     * covers the same case. Below Android 13 no runtime check is made and posting always proceeds.
     */
    @SuppressLint("MissingPermission")
    private fun notify(
        id: Int,
        notification: Notification,
        notificationDetails: NotificationDetails,
        tag: String,
    ): Int? {
        // Posting needs the runtime POST_NOTIFICATIONS permission on Android 13+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }
        notificationManagerCompat
            .notify(tag, id, notification)
        // When visibleTTL is set, work is enqueued with the same id and tag so it can later remove
        // this exact notification. With null, the notification stays until it is tapped or
        // dismissed.
        notificationDetails.visibleTTL?.let { WorkManager.getInstance(context).enqueueRemoveNotificationWork(id, tag, it) }
        // Every caller passed notificationDetails.id as id, so this equals the id just posted.
        return notificationDetails.id
    }
}
