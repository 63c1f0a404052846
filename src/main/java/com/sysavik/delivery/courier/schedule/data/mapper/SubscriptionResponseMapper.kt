/*
 * Routes a SubscriptionDto by its runtime class to a registered mapper; only SlotSubscriptionDto
 * has an entry, handled by SlotSubscriptionResponseMapper.
 */
package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.Subscription
import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SlotSubscriptionDto
import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SubscriptionDto
import kotlin.reflect.KClass

class SubscriptionResponseMapper(private val slotMapper: SlotSubscriptionResponseMapper) :
    Function1<SubscriptionDto, Subscription> {

    private val mapper: Map<KClass<out SubscriptionDto>, Function1<SubscriptionDto, Subscription>> =
        mapOf(
            SlotSubscriptionDto::class to { subscription: SubscriptionDto ->
                slotMapper(subscription as SlotSubscriptionDto)
            }
        )

    /**
     * An unregistered DTO class, or a subclass of SlotSubscriptionDto, makes the lookup return
     * null, and !! then throws NullPointerException.
     */
    override fun invoke(dto: SubscriptionDto) = mapper[dto::class]!!(dto)
}
