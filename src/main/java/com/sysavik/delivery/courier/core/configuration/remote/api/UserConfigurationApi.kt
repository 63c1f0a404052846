/*
 * Declares a Retrofit endpoint that fetches the driver settings through a suspending GET request.
 */
package com.sysavik.delivery.courier.core.configuration.remote.api

import com.sysavik.delivery.courier.core.configuration.remote.response.UserConfigurationResponse
import retrofit2.http.GET

interface UserConfigurationApi {

    @GET("mobile-api/driver/settings")
    suspend fun getUserConfiguration(): UserConfigurationResponse

}
