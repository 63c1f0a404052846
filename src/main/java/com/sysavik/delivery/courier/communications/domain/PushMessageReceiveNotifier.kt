/*
 * Declares one callback that takes NotificationDetails and returns nothing.
 */
package com.sysavik.delivery.courier.communications.domain

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

interface PushMessageReceiveNotifier {

    fun notify(notificationDetails: NotificationDetails)
}
