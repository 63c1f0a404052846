/*
 * Starts a voice support call for a delivery and records locally when this happened. The remote
 * API is called first, and the current time is saved afterwards.
 */
package com.sysavik.delivery.courier.support.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.details.domain.repository.DeliveryVoiceSupportRepository
import com.sysavik.delivery.courier.support.local.storage.SupportStorage
import com.sysavik.delivery.courier.support.remote.api.SupportApi
import com.sysavik.delivery.courier.support.remote.request.SupportCallRequest

internal class DeliveryVoiceSupportRepositoryImpl(
    private val api: SupportApi,
    private val storage: SupportStorage,
) : DeliveryVoiceSupportRepository {
    /**
     * Returns the API's message, which may be null.
     */
    override suspend fun initDeliveryVoiceSupport(deliveryId: Long): String? = withIOContext {
        val message = api.initVoiceSupportCall(SupportCallRequest(deliveryId)).message
        val currentTimeMillis = System.currentTimeMillis()
        // The time is written only after the API call returns, so a failed call leaves the
        // previous timestamp in place.
        storage.setLastInitSupportCall(currentTimeMillis)
        message
    }
}
