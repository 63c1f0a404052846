/*
 * Retrofit GET endpoints for courier income, covering the available period, period totals, and
 * per-route summary and details, each a suspend call decoded into its response class.
 */
package com.sysavik.delivery.courier.billing.remote.api

import com.sysavik.delivery.courier.billing.remote.response.BillingAvailablePeriodResponse
import com.sysavik.delivery.courier.billing.remote.response.BillingForPeriodResponse
import com.sysavik.delivery.courier.billing.remote.response.BillingRouteDetailsResponse
import com.sysavik.delivery.courier.billing.remote.response.BillingRouteResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BillingApi {

    @GET("mobile-api/income/available_period")
    suspend fun getAvailablePeriod(): BillingAvailablePeriodResponse

    @GET("mobile-api/income/period")
    suspend fun getBillingForPeriod(
        @Query("from") from: String,
        @Query("to") to: String,
    ): BillingForPeriodResponse

    @GET("mobile-api/income/route/{route_id}")
    suspend fun getBillingForRoute(
        @Path("route_id") id: Long,
    ): BillingRouteResponse

    @GET("mobile-api/income/route/{route_id}/details")
    suspend fun getBillingRouteDetails(
        @Path("route_id") id: Long
    ) : BillingRouteDetailsResponse

}
