/*
 * A Subscription whose fields all have defaults, so SlotSubscription() means disabled, with no
 * areas, days or date range.
 */
package com.sysavik.delivery.courier.schedule.domain.model.subscriptions

import java.util.Date

data class SlotSubscription(
    val enabled: Boolean = false,
    val areaIds: List<Long> = emptyList(),
    val daysOfWeek: List<Int> = emptyList(),
    val startFrom: Date? = null,
    val endTill: Date? = null,
) : Subscription
