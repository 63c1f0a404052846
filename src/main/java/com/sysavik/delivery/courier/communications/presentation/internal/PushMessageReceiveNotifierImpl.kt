/*
 * Turns a received push notification into an app-wide broadcast so presentation components can
 * react to it. The notification type is checked first: the shift start, cancel and expiry types
 * each get their own action, and NotifyStartShift shares the ShiftStarted action. Any other type
 * falls back to a lookup by screen category. Each Intent carries only an action and no extras, so
 * receivers learn which event fired but none of its details.
 */
package com.sysavik.delivery.courier.communications.presentation.internal

import android.content.Context
import android.content.Intent
import com.sysavik.delivery.courier.communications.domain.PushMessageReceiveNotifier
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType

/**
 * The held context is used only to send the broadcasts.
 */
public class PushMessageReceiveNotifierImpl(
    public val context: Context
) : PushMessageReceiveNotifier {

    /**
     * Each call sends at most one broadcast, and the type checks win over the category. For
     * example, a ShiftCancelled notification in the ORDERS category sends only the ShiftCancelled
     * broadcast.
     */
    override fun notify(details: NotificationDetails) {
        when {
            details.type == NotificationType.NotifyStartShift ||
                details.type == NotificationType.ShiftStarted -> {
                context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.ShiftStartedNotificationReceived"))
            }
            details.type == NotificationType.ShiftCancelled -> {
                context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.ShiftCancelledNotificationReceived"))
            }
            details.type == NotificationType.ShiftExpired -> {
                context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.ShiftExpiredNotificationReceived"))
            }
            else -> {
                // Other notifications are dispatched by their category
                when (details.category) {
                    // A category outside these sends nothing.
                    NotificationScreenCategory.ORDERS -> {
                        context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.OrdersNotificationReceived"))
                    }
                    // Both shift categories map to one action, so receivers cannot tell them
                    // apart.
                    NotificationScreenCategory.SHIFT, NotificationScreenCategory.SHIFT_UNEXPECTED -> {
                        context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.ShiftNotificationReceived"))
                    }
                    NotificationScreenCategory.INCENTIVES -> {
                        context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.IncentivesNotificationReceived"))
                    }
                    NotificationScreenCategory.BILLING -> {
                        context.sendBroadcast(Intent("com.sysavik.delivery.courier.presentation.BillingNotificationReceived"))
                    }
                    else -> Unit
                }
            }
        }
    }
}
