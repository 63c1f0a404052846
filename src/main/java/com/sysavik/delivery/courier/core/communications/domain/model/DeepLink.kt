/*
 * Serializable deep-link model holding the screen path, optional data id and date, and the
 * original link string. Equality and hash cover all four fields, while toString returns only
 * origin, or an empty string when it is null.
 */
package com.sysavik.delivery.courier.core.communications.domain.model

import android.net.Uri
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeepLink(
    val path: List<NotificationScreenCategory> = listOf(NotificationScreenCategory.OTHER),
    @SerialName("data_id")
    val dataId: String? = null,
    @SerialName("date_time")
    val dateTime: String? = null,
    val origin: String? = null,
) {
    /**
     * Reads is_acceptance_route from the parsed origin. A null origin or a missing parameter gives
     * false, and toBoolean accepts only "true" in any case, so "1" is false.
     */
    @get:JvmName("getIsAcceptanceQueryParameter")
    val isAcceptanceQueryParameter
        get() = origin
            ?.run(Uri::parse)
            ?.getQueryParameter("is_acceptance_route")
            ?.toBoolean()
            ?: false

    override fun equals(other: Any?) = when {
        other !is DeepLink -> false
        path != other.path -> false
        dataId != other.dataId -> false
        dateTime != other.dateTime -> false
        else -> origin == other.origin
    }

    override fun hashCode() =
        ((path.hashCode() * 31 + (dataId?.hashCode() ?: 0)) * 31 +
                (dateTime?.hashCode() ?: 0)) * 31 + (origin?.hashCode() ?: 0)

    override fun toString() = origin ?: ""
}
