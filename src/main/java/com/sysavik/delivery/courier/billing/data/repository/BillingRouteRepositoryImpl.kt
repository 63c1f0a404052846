/*
 * Asks BillingApi for the billing of one route on the IO context and returns only its amount,
 * which may be null.
 */
package com.sysavik.delivery.courier.billing.data.repository

import com.sysavik.delivery.courier.billing.remote.api.BillingApi
import com.sysavik.delivery.courier.core.extensions.withIOContext
import javax.inject.Inject

class BillingRouteRepositoryImpl @Inject constructor(
    private val api: BillingApi,
) {
    suspend fun getBillingForRoute(routeId: Long): Int? = withIOContext {
        return@withIOContext api.getBillingForRoute(routeId).amount
    }
}
