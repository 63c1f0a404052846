/*
 * Retrofit service whose single GET, resolved against the base URL, is decoded into
 * YearResultsResponse.
 */
package com.sysavik.delivery.courier.yearResults.remote.api

import com.sysavik.delivery.courier.yearResults.remote.response.YearResultsResponse
import retrofit2.http.GET

interface YearResultsApi {

    @GET("mobile-api/courier/results_2025")
    suspend fun getYearResults(): YearResultsResponse
}
