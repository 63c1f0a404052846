/*
 * Retrofit endpoints that read the subscription settings and write them back in the same
 * SubscriptionsDto shape, so an edited copy of what was read can be posted.
 */
package com.sysavik.delivery.courier.schedule.remote.api

import com.sysavik.delivery.courier.schedule.remote.dto.subscriptions.SubscriptionsDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SubscriptionsApi {

    @GET("mobile-api/subscriptions")
    suspend fun getSubscriptions(): SubscriptionsDto

    @POST("mobile-api/subscriptions")
    suspend fun postSubscriptions(@Body subscriptions: SubscriptionsDto): Response<Unit>
}
