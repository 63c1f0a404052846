package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.SlotSubscription
import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SlotSubscriptionDto

/**
 * Маппер для отправки подписки на сервер. Неделя на сервере начинается с воскресенья (0), а на клиенте - с понедельника (0).
 * Соответственно, нужно смапить кол-во дней.
 */
class SlotSubscriptionRequestMapper : Function1<SlotSubscription, SlotSubscriptionDto> {

    /**
     * For example, client 0 (Monday) becomes 1, and client 6 (Sunday) becomes 0.
     */
    private val daysOfWeekMap = mapOf(
        0 to 1,
        1 to 2,
        2 to 3,
        3 to 4,
        4 to 5,
        5 to 6,
        6 to 0,
    )

    /**
     * Days outside 0..6 have no key and are dropped by mapNotNull rather than failing the request.
     */
    override fun invoke(subscription: SlotSubscription): SlotSubscriptionDto {
        return SlotSubscriptionDto(
            enabled = subscription.enabled,
            areaIds = subscription.areaIds,
            weekdays = subscription.daysOfWeek.mapNotNull(daysOfWeekMap::get),
            startFrom = subscription.startFrom,
            endTill = subscription.endTill
        )
    }
}
