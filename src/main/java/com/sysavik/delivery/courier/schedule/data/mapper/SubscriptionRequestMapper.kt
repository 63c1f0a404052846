/*
 * Dispatches a domain Subscription to the mapper registered for its runtime class; only
 * SlotSubscription is registered, and it is handled by SlotSubscriptionRequestMapper.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.SlotSubscription
import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.Subscription
import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SubscriptionDto
import kotlin.reflect.KClass

class SubscriptionRequestMapper(private val slotMapper: SlotSubscriptionRequestMapper) :
    Function1<Subscription, SubscriptionDto> {

    private val mapper: Map<KClass<out Subscription>, Function1<Subscription, SubscriptionDto>> =
        mapOf(
            SlotSubscription::class to { subscription: Subscription ->
                slotMapper(subscription as SlotSubscription)
            }
        )

    /**
     * The lookup uses the exact class, so any other Subscription type, including a subclass of
     * SlotSubscription, fails with a NullPointerException from !!.
     */
    override fun invoke(subscription: Subscription) = mapper[subscription::class]!!(subscription)
}
