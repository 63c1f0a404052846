/*
 * Declares the Retrofit call that asks the server to remove a temporary block of a given type.
 */
package com.sysavik.delivery.courier.diagnostic.remote.api

import com.sysavik.delivery.courier.diagnostic.remote.request.RemoveTemporaryBlockRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DiagnosticApi {

    /**
     * Returning Response<Unit> keeps the HTTP status without reading a body.
     */
    @POST("mobile-api/temporary_blocking/remove")
    suspend fun removeTemporaryBlock(@Body typeRequest: RemoveTemporaryBlockRequest): Response<Unit>
}
