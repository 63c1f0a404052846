/*
 * Converts the data map of a Huawei HMS push message into a NotificationDetails, using the same
 * keys and fallbacks as FcmMessageDataMapper. The class implements the function type
 * (RemoteMessage) -> NotificationDetails, so callers apply an instance directly, as
 * mapper(message). The deep link and the time-to-live are parsed first, and the other fields are
 * then read by fixed keys from dataOfMap.
 */
package com.sysavik.delivery.courier.communications.presentation.mapper

import com.huawei.hms.push.RemoteMessage
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationPriority
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import javax.inject.Inject

class HmsMessageDataMapper @Inject constructor() : (RemoteMessage) -> NotificationDetails {

    override fun invoke(message: RemoteMessage): NotificationDetails {
        // DeepLinkMapper returns a pair: the parsed link, then the route or request id. A missing
        // clickAction leaves both null and makes the category OTHER.
        val deepLinkData = message.dataOfMap["clickAction"]?.let { DeepLinkMapper(it) }
        val rawTtl = message.dataOfMap["courier_visible_ttl"]
        // A missing key gives null without throwing. A value such as "30" becomes 30L, while a
        // non-numeric value such as "abc" throws in toLong and ends up as null.
        val ttl = try { rawTtl?.toLong() } catch (ignore: Exception) { null }

        // Missing title, body and courier notification id become an empty string. An absent or
        // unknown priority becomes MEDIUM. The cuscom fields and the send time stay null when
        // missing.
        return NotificationDetails(
            type = NotificationType[message.dataOfMap["courier_push_type"]].let {
                // Only a new-route type is changed: isAcceptance comes from the deep link's query
                // flag, or is false without clickAction.
                when(it) {
                    is NotificationType.NewRouteNotification -> it.copy(isAcceptance = deepLinkData?.first?.isAcceptanceQueryParameter ?: false)
                    else -> it
                }
            },
            courierNotificationId = message.dataOfMap["courier_notification_id"] ?: "",
            cuscomId = message.dataOfMap["cuscom_id"],
            cuscomNotificationId = message.dataOfMap["notification_id"],
            cuscomTrackingData = message.dataOfMap["tracking_data"],
            category = deepLinkData?.first?.path?.firstOrNull() ?: NotificationScreenCategory.OTHER,
            priority = NotificationPriority.map[message.dataOfMap["courier_priority"]] ?: NotificationPriority.MEDIUM,
            title = message.dataOfMap["title"] ?: "",
            body = message.dataOfMap["body"] ?: "",
            sendTime = message.dataOfMap["mgnt_push_ts"],
            visibleTTL = ttl,
            deepLink = deepLinkData?.first,
            requestId = deepLinkData?.second,
        )
    }
}
