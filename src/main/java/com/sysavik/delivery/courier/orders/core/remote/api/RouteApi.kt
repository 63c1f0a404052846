/*
 * Declares two suspending Retrofit endpoints: one fetches the active route, and the other posts an
 * action for a route id and returns the action's result.
 */
package com.sysavik.delivery.courier.orders.core.remote.api

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResultResponse
import com.sysavik.delivery.courier.orders.core.remote.request.RouteDoActionRequest
import com.sysavik.delivery.courier.orders.core.remote.response.RouteActiveResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface RouteApi {
    /**
     * Because these are suspend functions, a non-2xx response throws HttpException instead of
     * returning a body.
     */
    @GET("mobile-api/route/active")
    suspend fun getRoute(
    ): RouteActiveResponse

    /**
     * The id fills the {id} path segment, and the location string goes verbatim into the
     * X-Geo-Location header, so callers decide its format.
     */
    @POST("mobile-api/route/{id}/do")
    suspend fun doActionOnRoute(
        @Header("X-Geo-Location") location: String,
        @Path("id") id: Long,
        @Body action: RouteDoActionRequest,
    ): ActionOnEntityResultResponse
}
