/*
 * Declares the billing data source contract: a mutable available date period plus suspend
 * operations for caching that period, loading billing for a period and loading route incomes.
 */
package com.sysavik.delivery.courier.billing.domain.repository

import com.sysavik.delivery.courier.billing.domain.model.BillingForPeriod
import com.sysavik.delivery.courier.billing.domain.model.RouteDetailsIncomes
import com.sysavik.delivery.courier.core.model.DatePeriod

interface BillingRepository {

    /**
     * A var, so implementations must allow callers to replace the current period as well as read
     * it.
     */
    var availablePeriod: DatePeriod

    suspend fun saveBillingAvailablePeriodToCache()

    suspend fun getBillingForPeriod(period: DatePeriod): BillingForPeriod

    suspend fun getRouteDetails(routeId: Long): RouteDetailsIncomes

}
