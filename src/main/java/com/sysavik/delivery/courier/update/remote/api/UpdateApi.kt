/*
 * Retrofit GET call for the version check, where Response<Unit> exposes only status and headers.
 */
package com.sysavik.delivery.courier.update.remote.api

import retrofit2.Response
import retrofit2.http.GET

interface UpdateApi {
    @GET("mobile-api/check_version")
    suspend fun checkVersion(): Response<Unit>
}
