/*
 * Measures the wall-clock time each call spends in the rest of the chain and reports it to
 * RequestsStateManager.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.sdk.network.networkQuality.RequestsStateManager
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkQualityInterceptor(
    private val requestsStateManager: RequestsStateManager,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val startTime = System.currentTimeMillis()
        val request = chain.request()

        try {
            return chain.proceed(request)
        } finally {
            requestsStateManager.updateRequestDuration(
                (System.currentTimeMillis() - startTime).toDuration(DurationUnit.MILLISECONDS)
            )
        }
    }
}
