/*
 * Retrofit interface whose suspend calls load the rating and, for one code, its details, each
 * decoded into its response model.
 */
package com.sysavik.delivery.courier.rating.remote.api

import com.sysavik.delivery.courier.rating.remote.response.RatingDetailsResponse
import com.sysavik.delivery.courier.rating.remote.response.RatingResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface RatingApi {

    @GET("mobile-api/v2/rating")
    suspend fun getRating(): RatingResponse

    /**
     * The code argument fills the {code} path segment.
     */
    @GET("mobile-api/v2/rating/{code}/details")
    suspend fun getRatingDetails(
        @Path("code") code: String,
    ): RatingDetailsResponse
}
