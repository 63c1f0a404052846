/*
 * Declares the Retrofit endpoint that asks the backend to start a voice support call for a
 * delivery.
 */
package com.sysavik.delivery.courier.support.remote.api

import com.sysavik.delivery.courier.support.remote.request.SupportCallRequest
import com.sysavik.delivery.courier.support.remote.response.InitSupportCallResponse
import retrofit2.http.Body
import retrofit2.http.POST

internal interface SupportApi {

    /**
     * Suspends until the reply body is decoded, and throws on non-success HTTP responses.
     */
    @POST("mobile-api/support/request_call")
    suspend fun initVoiceSupportCall(@Body requestData: SupportCallRequest): InitSupportCallResponse
}
