package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.model.DatePeriod

internal suspend fun UserConfigurationRepositoryImpl.saveBillingAvailablePeriod(
    period: DatePeriod
) {
    // Kept as a JSON string, so readers must decode it with DatePeriod.serializer().
    val serialized = json.encodeToString(DatePeriod.serializer(), period)
    storage.setBillingAvailablePeriod(serialized)
}
