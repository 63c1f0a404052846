package com.sysavik.delivery.courier.sdk.bdui.remote.api

import com.sysavik.delivery.courier.sdk.bdui.remote.response.BDUIScreenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface BDUIApi {
    /**
     * Returns the body directly, so a non-2xx reply throws here.
     */
    @GET("mobile-api/content/{key}")
    suspend fun getBDUIScreenByKey(
        @Path("key") alias: String,
        @Query("cursor") lastId: String?
    ): BDUIScreenResponse

    /**
     * Non-2xx replies do not throw and must be checked on the Response. The path is sent as
     * given, slashes included.
     */
    @PATCH("{path}")
    suspend fun onViewBDUIComponent(
        @Path("path", encoded = true) path: String,
        @Body body: String
    ): Response<Unit>
}
