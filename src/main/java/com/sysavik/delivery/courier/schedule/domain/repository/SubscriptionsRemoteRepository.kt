package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.Subscription

interface SubscriptionsRemoteRepository {
    suspend fun getSubscriptions(): List<Subscription>

    /**
     * Posts the whole list in one request.
     */
    suspend fun postSubscriptions(subscriptions: List<Subscription>)
}
