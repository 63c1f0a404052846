/*
 * Declares two operations: turning NotificationDetails into a platform Notification paired with an
 * Int for a service, and showing details as an information notification.
 */
package com.sysavik.delivery.courier.core.communications.domain

import android.app.Notification
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

interface ServiceNotifications {
  fun buildServiceNotification(details: NotificationDetails): Pair<Int, Notification>
  fun showInfoNotification(details: NotificationDetails)
}
