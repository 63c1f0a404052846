/*
 * Declares the Retrofit suspend endpoints for incentives: one POST that marks incentives read, and
 * GET calls for a count, route-specific counter changes and the full list.
 */
package com.sysavik.delivery.courier.incentives.remote.api

import com.sysavik.delivery.courier.incentives.remote.request.IncentivesViewedRequest
import com.sysavik.delivery.courier.incentives.remote.response.IncentiveCountResponse
import com.sysavik.delivery.courier.incentives.remote.response.IncentivesResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IncentivesApi {

    /**
     * Returns the raw Response, so an error status reaches the caller for inspection instead of
     * being thrown as with the other calls.
     */
    @POST("mobile-api/incentives/mark_read")
    suspend fun markIncentivesViewed(@Body ids: IncentivesViewedRequest): Response<Unit>

    @GET("mobile-api/incentives/count")
    suspend fun getIncentivesCounter(): IncentiveCountResponse

    /**
     * Sends routeId as the route_id query parameter and parses the same response type as
     * getIncentives.
     */
    @GET("mobile-api/incentives/counter-changes")
    suspend fun getRouteIncentives(@Query("route_id") routeId: Long): IncentivesResponse

    @GET("mobile-api/v2/incentives")
    suspend fun getIncentives(): IncentivesResponse
}
