/*
 * Stamps every outgoing request with a fixed User-Agent.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.core.model.BuildConfiguration
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class UserAgentInterceptor(
    private val buildConfiguration: BuildConfiguration
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = request.newBuilder().apply {
            // header() replaces any User-Agent the caller set, so the fixed string always wins.
            header("User-Agent", "CourierApp_Android/1.61.0")
        }.build()
        return chain.proceed(request)
    }
}
