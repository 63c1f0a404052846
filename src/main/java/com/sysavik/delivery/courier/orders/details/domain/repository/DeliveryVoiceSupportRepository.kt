/*
 * Starts voice support for a delivery by id, returning an optional string.
 */
package com.sysavik.delivery.courier.orders.details.domain.repository

internal interface DeliveryVoiceSupportRepository {
    suspend fun initDeliveryVoiceSupport(deliveryId: Long): String?
}
