/*
 * Wraps subscriptions in one serializable object keyed by the property name.
 */
package com.sysavik.delivery.courier.schedule.remote.dto.subscriptions

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionsDto(
    val subscriptions: List<SubscriptionDto>
)
