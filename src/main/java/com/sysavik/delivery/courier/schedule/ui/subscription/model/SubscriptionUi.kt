/*
 * Exposes a subscription's state to the UI as read-only StateFlows, where the start and end dates
 * may each be null.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.model

import java.util.Date
import kotlinx.coroutines.flow.StateFlow

data class SubscriptionUi(
    val enableFlow: StateFlow<Boolean>,
    val areasFlow: StateFlow<List<Long>>,
    val daysOfWeekFlow: StateFlow<List<Int>>,
    val startDateFlow: StateFlow<Date?>,
    val endDateFlow: StateFlow<Date?>,
)
