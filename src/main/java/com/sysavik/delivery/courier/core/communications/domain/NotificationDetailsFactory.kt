/*
 * Builds NotificationDetails values; the one helper fixes the type to NotificationType.System and
 * passes the title and body through unchanged.
 */
package com.sysavik.delivery.courier.core.communications.domain

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType

object NotificationDetailsFactory {
  fun createSystemNotification(
    title: String,
    body: String
  ): NotificationDetails {
    return NotificationDetails(type = NotificationType.System, title = title, body = body)
  }
}
