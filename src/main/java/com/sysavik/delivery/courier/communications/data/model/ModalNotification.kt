/*
 * Holds one modal notification's data as a kotlinx-serializable record, exposing its integer id
 * and NotificationType through DataWithId and DataWithType so code written against those
 * interfaces can key and branch on it.
 */
package com.sysavik.delivery.courier.communications.data.model

import com.sysavik.delivery.courier.core.communications.domain.model.DeepLink
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationPriority
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationTypeSerializer
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.model.DataWithType
import kotlinx.serialization.Serializable

/**
 * Only id and type are required when decoding, and type goes through NotificationTypeSerializer;
 * any other absent field falls back to its default: empty strings, nulls, OTHER category and
 * MEDIUM priority.
 */
@Serializable
data class ModalNotification(
    override val id: Int,
    @Serializable(with = NotificationTypeSerializer::class)
    override val type: NotificationType,
    val courierNotificationId: String = "",
    val cuscomId: String? = null,
    val cuscomNotificationId: String? = null,
    val cuscomTrackingData: String? = null,
    val category: NotificationScreenCategory = NotificationScreenCategory.OTHER,
    val priority: NotificationPriority = NotificationPriority.MEDIUM,
    val title: String = "",
    val body: String = "",
    val deepLink: DeepLink? = null,
    val requestId: String? = null,
    val sendTime: String? = null,
    val visibleTTL: Long? = null,
    val createTimestamp: Long? = null
) : DataWithId<Int>, DataWithType<NotificationType>
