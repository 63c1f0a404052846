/*
 * Loads and saves courier subscriptions through SubscriptionsApi, running each call inside
 * withIOContext. Mappers turn response DTOs into domain Subscription objects and domain objects
 * back into request DTOs. Each mapper is taken from its Provider once per call.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.mapper.SubscriptionRequestMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SubscriptionResponseMapper
import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.Subscription
import com.sysavik.delivery.courier.schedule.domain.repository.SubscriptionsRemoteRepository
import com.sysavik.delivery.courier.schedule.remote.api.SubscriptionsApi
import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SubscriptionsDto
import javax.inject.Provider

class SubscriptionsRemoteRepositoryImpl(
    private val api: SubscriptionsApi,
    private val subscriptionResponseMapper: Provider<SubscriptionResponseMapper>,
    private val subscriptionRequestMapper: Provider<SubscriptionRequestMapper>
): SubscriptionsRemoteRepository {

    override suspend fun getSubscriptions(): List<Subscription> {
        return withIOContext {
            // The mapper instance is passed straight to map, so it is used as a function. Errors
            // from the API call reach the caller.
            api.getSubscriptions().subscriptions.map(subscriptionResponseMapper.get())
        }
    }

    override suspend fun postSubscriptions(subscriptions: List<Subscription>) {
        withIOContext {
            // The list is wrapped in SubscriptionsDto. An empty list is still sent as an empty
            // wrapper.
            api.postSubscriptions(SubscriptionsDto(subscriptions = subscriptions.map(subscriptionRequestMapper.get())))
        }
    }

}
