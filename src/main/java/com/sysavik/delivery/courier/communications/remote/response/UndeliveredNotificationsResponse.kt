/*
 * Describes a JSON body carrying a list of courier push notifications for kotlinx.serialization,
 * where SerialName maps wire keys onto differently named properties.
 */
package com.sysavik.delivery.courier.communications.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UndeliveredNotificationsResponse(
    val notifications: List<PushNotificationResponse>
) {
    /**
     * Only id, push type and priority lack defaults, so a missing one fails decoding of the whole
     * response, while absent optional keys become null.
     */
    @Serializable
    data class PushNotificationResponse(
        @SerialName("courier_notification_id") val courierNotificationId: Long,
        @SerialName("courier_push_type") val pushType: String,
        @SerialName("courier_priority") val priority: String,
        @SerialName("clickAction") val deepLink: String? = null,
        @SerialName("mgnt_push_ts") val sendTime: String? = null,
        val title: String? = null,
        @SerialName("body") val message: String? = null,
        @SerialName("is_acceptance_route") val isAcceptanceRoute: Boolean? = null
    )
}
