/*
 * Converts the string data payload of a Firebase push message into a NotificationDetails. The
 * class implements the function type (RemoteMessage) -> NotificationDetails, so callers apply an
 * instance directly, as mapper(message). It parses the clickAction deep link and the time-to-live
 * first, then reads the other fields by fixed keys, using defaults for required values and leaving
 * optional ones null.
 */
package com.sysavik.delivery.courier.communications.presentation.mapper

import com.google.firebase.messaging.RemoteMessage
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationPriority
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import javax.inject.Inject

class FcmMessageDataMapper @Inject constructor() : (RemoteMessage) -> NotificationDetails {

    @Suppress("HardcodedCode")
    override fun invoke(message: RemoteMessage): NotificationDetails {
        // DeepLinkMapper returns a pair: the parsed link, then the route or request id. Without
        // clickAction both are null, and category falls back to OTHER.
        val deepLinkData = message.data["clickAction"]?.let { DeepLinkMapper(it) }
        val rawTtl = message.data["courier_visible_ttl"]
        // A missing key gives null without throwing. A value such as "30" becomes 30L, while a
        // non-numeric value such as "abc" throws in toLong and is turned into null.
        val ttl = try { rawTtl?.toLong() } catch (ignore: Exception) { null }

        // Missing title, body and courier notification id become an empty string. Priority becomes
        // MEDIUM when its key is absent or not found in NotificationPriority.map.
        return NotificationDetails(
            type = NotificationType[message.data["courier_push_type"]].let {
                // Only a new-route type is rewritten: its isAcceptance comes from the deep link,
                // and is false when there is no clickAction.
                when(it) {
                    is NotificationType.NewRouteNotification -> it.copy(isAcceptance = deepLinkData?.first?.isAcceptanceQueryParameter ?: false)
                    else -> it
                }
            },
            courierNotificationId = message.data["courier_notification_id"] ?: "",
            cuscomId = message.data["cuscom_id"],
            cuscomNotificationId = message.data["notification_id"],
            cuscomTrackingData = message.data["tracking_data"],
            category = deepLinkData?.first?.path?.firstOrNull() ?: NotificationScreenCategory.OTHER,
            priority = NotificationPriority.map[message.data["courier_priority"]] ?: NotificationPriority.MEDIUM,
            title = message.data["title"] ?: "",
            body = message.data["body"] ?: "",
            sendTime = message.data["mgnt_push_ts"],
            visibleTTL = ttl,
            deepLink = deepLinkData?.first,
            requestId = deepLinkData?.second,
        )
    }
}
