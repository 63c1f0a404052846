package com.sysavik.delivery.courier.billing.domain.repository

import com.sysavik.delivery.courier.core.model.DatePeriod

interface BillingRepository {

    fun getAvailablePeriod(): DatePeriod

    /**
     * A success may carry null, so callers must handle a missing period apart from a failure.
     */
    suspend fun saveBillingAvailablePeriodToCache(): ResultOf<DatePeriod?>

    suspend fun getBillingForPeriod(period: DatePeriod): ResultOf<BillingDTO>

    suspend fun getRouteDetails(routeId: Long): ResultOf<Unit>

}
