package com.sysavik.delivery.courier.core.communications.domain.model.notification

import com.sysavik.delivery.courier.core.communications.domain.model.DeepLink
import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.model.DataWithType
import com.sysavik.delivery.courier.core.type.getUniqueId
import kotlinx.serialization.Serializable

/**
 * Only type is required when decoding; every other field falls back to its default, so a payload
 * carrying just a type still yields a notification with category OTHER and priority MEDIUM.
 * Without an explicit id, each decoded or built instance takes a new getUniqueId() value.
 */
@Serializable
data class NotificationDetails(
    @Serializable(with = NotificationTypeSerializer::class)
    override val type: NotificationType,

    override val id: Int = getUniqueId(),

    /** Идентификатор сообщения */
    val courierNotificationId: String = "",

    /** Идентификатор на стороне Кускома */
    val cuscomId: String? = null,

    /** Идентификатор сообщения на стороне Кускома. */
    val cuscomNotificationId: String? = null,

    /** Данные о трекинге. */
    val cuscomTrackingData: String? = null,

    /** Категория сообщения. */
    val category: NotificationScreenCategory = NotificationScreenCategory.OTHER,

    /** Приоритет сообщения. */
    val priority: NotificationPriority = NotificationPriority.MEDIUM,

    /** Заголовок сообщения. */
    val title: String = "",

    /** Текст сообщения. */
    val body: String = "",

    /** Диплинк сообщения. */
    val deepLink: DeepLink? = null,

    /** Идентификатор запроса */
    val requestId: String? = null,

    /** Datetime of the push sent. */
    val sendTime: String? = null,

    /** Время жизни пуша. */
    val visibleTTL: Long? = null,

    ) : DataWithType<NotificationType>, DataWithId<Int>
