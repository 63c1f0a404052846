/*
 * Stamps every outgoing request with an x-device-id header from the device id provider, blocking
 * the call thread in runBlocking while the id is fetched.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.core.user.data.repository.DeviceIdProviderImpl
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class DeviceIdInterceptor(
    private val deviceIdProvider: DeviceIdProviderImpl
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return runBlocking {
            val request = chain.request()
            val newRequest = request.newBuilder().apply {
                val id = deviceIdProvider.getDeviceId()
                // header() replaces any x-device-id already on the request, so the provider's id
                // always wins.
                header("x-device-id", id)
            }
            chain.proceed(newRequest.build())
        }
    }
}
