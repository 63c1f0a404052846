package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.Subscription

internal interface SubscriptionsRemoteRepository {
    suspend fun getSubscriptions(): ApiResponse<List<Subscription>>

    /**
     * Posts the whole list and gets a non-null list of the sealed Subscription type back.
     */
    suspend fun postSubscriptions(subscription: List<Subscription>): ApiResponse<List<Subscription>>
}
