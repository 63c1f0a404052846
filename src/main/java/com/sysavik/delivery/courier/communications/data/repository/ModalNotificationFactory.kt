/*
 * Function object that builds the stored ModalNotification from NotificationDetails. It copies the
 * listed fields one-to-one and adds the time of the call as createTimestamp.
 */
package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.communications.data.model.ModalNotification
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

/**
 * Stored form of a notification to show as a modal sheet, stamped with the time it was stored.
 */
internal class ModalNotificationFactory : (NotificationDetails) -> ModalNotification {

    /**
     * createTimestamp comes from System.currentTimeMillis() at this call and is separate from
     * sendTime. Mapping the same details twice gives records that differ only in that field.
     */
    override fun invoke(details: NotificationDetails): ModalNotification = ModalNotification(
        id = details.id,
        type = details.type,
        courierNotificationId = details.courierNotificationId,
        cuscomId = details.cuscomId,
        cuscomNotificationId = details.cuscomNotificationId,
        cuscomTrackingData = details.cuscomTrackingData,
        category = details.category,
        priority = details.priority,
        title = details.title,
        body = details.body,
        deepLink = details.deepLink,
        requestId = details.requestId,
        sendTime = details.sendTime,
        visibleTTL = details.visibleTTL,
        createTimestamp = System.currentTimeMillis(),
    )
}
