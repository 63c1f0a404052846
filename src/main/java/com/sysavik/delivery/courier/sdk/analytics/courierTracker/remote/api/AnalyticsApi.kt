/*
 * Retrofit endpoint that posts one batch of analytics events as the request body and expects no
 * response payload.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.api

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.request.AnalyticsRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AnalyticsApi {
    @POST("mobile-api/analytics")
    suspend fun sendEvents(@Body event: AnalyticsRequest): Response<Unit>
}
