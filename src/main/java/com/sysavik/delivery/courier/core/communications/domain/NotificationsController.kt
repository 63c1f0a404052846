/*
 * Declares a single operation for cancelling notifications, leaving the scope to the implementing
 * class.
 */
package com.sysavik.delivery.courier.core.communications.domain

interface NotificationsController {
  fun cancelNotifications()
}
