/*
 * A Retrofit POST to mobile-api/location; the raw Response lets callers inspect the HTTP status.
 */
package com.sysavik.delivery.courier.location.remote.api

import com.sysavik.delivery.courier.location.remote.request.LocationRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface LocationApi {

    @POST("mobile-api/location")
    suspend fun sendLocation(
        @Body data: LocationRequest
    ): Response<Unit>
}
