/*
 * Converts a ModalNotification into the domain NotificationDetails by copying fourteen fields one
 * to one under the same names, with no defaults or checks.
 */
package com.sysavik.delivery.courier.communications.data.mapper

import com.sysavik.delivery.courier.communications.data.model.ModalNotification
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

/**
 * Implementing the function type lets an instance be passed wherever a (ModalNotification) ->
 * NotificationDetails lambda is expected.
 */
internal class ModalNotificationMapper : (ModalNotification) -> NotificationDetails {

    override fun invoke(notification: ModalNotification): NotificationDetails {
        return notification.let {
            // Every value, including any null, passes through unchanged, so gaps in the source
            // stay gaps in the result.
            NotificationDetails(
                id = it.id,
                type = it.type,
                courierNotificationId = it.courierNotificationId,
                cuscomId = it.cuscomId,
                cuscomNotificationId = it.cuscomNotificationId,
                cuscomTrackingData = it.cuscomTrackingData,
                category = it.category,
                priority = it.priority,
                title = it.title,
                body = it.body,
                deepLink = it.deepLink,
                requestId = it.requestId,
                sendTime = it.sendTime,
                visibleTTL = it.visibleTTL
            )
        }
    }
}
