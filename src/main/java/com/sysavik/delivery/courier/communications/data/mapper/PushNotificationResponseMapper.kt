/*
 * Builds a domain NotificationDetails from an undelivered push notification in a server response,
 * filling missing values with defaults. A present deep link is parsed once by DeepLinkMapper into
 * a pair. The first part feeds the acceptance flag, the category and deepLink, and the second part
 * becomes requestId.
 */
package com.sysavik.delivery.courier.communications.data.mapper

import com.sysavik.delivery.courier.communications.remote.response.UndeliveredNotificationsResponse
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationPriority
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType

internal class PushNotificationResponseMapper :
    (UndeliveredNotificationsResponse.PushNotificationResponse) -> NotificationDetails {

    override fun invoke(response: UndeliveredNotificationsResponse.PushNotificationResponse): NotificationDetails {

        // A null deep link leaves deepLinkDetails null, so each dependent field takes its
        // fallback: isAcceptance false, category OTHER, and deepLink and requestId null.
        val deepLinkDetails = response.deepLink?.let { DeepLinkMapper(it) }
        return NotificationDetails(
            type = NotificationType.get(response.pushType)
                .let { type ->
                    if (type is NotificationType.NewRouteNotification) {
                        // Only a NewRouteNotification is copied, with isAcceptance taken from the
                        // link's query parameter. Any other type is returned as is.
                        type.copy(
                            isAcceptance = deepLinkDetails?.first?.isAcceptanceQueryParameter
                                ?: false
                        )
                    } else {
                        // An unknown or missing priority code falls back to MEDIUM. A null title
                        // or message becomes an empty string.
                        type
                    }
                },
            category = deepLinkDetails?.first?.path?.firstOrNull()
                ?: NotificationScreenCategory.OTHER,
            courierNotificationId = response.courierNotificationId.toString(),
            priority = NotificationPriority.map[response.priority] ?: NotificationPriority.MEDIUM,
            title = response.title.orEmpty(),
            body = response.message.orEmpty(),
            deepLink = deepLinkDetails?.first,
            requestId = deepLinkDetails?.second,
            sendTime = response.sendTime
        )
    }
}
