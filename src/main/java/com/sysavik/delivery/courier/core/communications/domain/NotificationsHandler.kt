/*
 * Declares the processing of one NotificationDetails inside a coroutine, with an open nullable Any
 * result.
 */
package com.sysavik.delivery.courier.core.communications.domain

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

interface NotificationsHandler {
  suspend fun handle(details: NotificationDetails): Any?
}
