package com.sysavik.delivery.courier.schedule.data.mapper

import com.sysavik.delivery.courier.schedule.domain.model.subscriptions.SlotSubscription
import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SlotSubscriptionDto

/**
 * Маппер для получения подписки с сервера. Неделя на сервере начинается с воскресенья (0), а на клиенте - с понедельника (0).
 * Соответственно, нужно смапить кол-во дней.
 */

class SlotSubscriptionResponseMapper : Function1<SlotSubscriptionDto, SlotSubscription> {

    /**
     * This is the inverse of the request map. Server 0 (Sunday) becomes client 6, and server 1
     * becomes client 0.
     */
    private val daysOfWeekMap = mapOf(
        1 to 0,
        2 to 1,
        3 to 2,
        4 to 3,
        5 to 4,
        6 to 5,
        0 to 6,
    )

    /**
     * Null areaIds or weekdays turn into empty lists, and unknown day numbers are dropped.
     */
    override fun invoke(dto: SlotSubscriptionDto): SlotSubscription {
        return SlotSubscription(
            enabled = dto.enabled,
            areaIds = dto.areaIds ?: emptyList(),
            daysOfWeek = dto.weekdays?.mapNotNull(daysOfWeekMap::get) ?: emptyList(),
            startFrom = dto.startFrom,
            endTill = dto.endTill
        )
    }
}
