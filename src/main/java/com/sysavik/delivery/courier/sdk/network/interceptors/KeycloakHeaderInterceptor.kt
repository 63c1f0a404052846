/*
 * Adds a form-urlencoded Content-Type header to every request before passing it on.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

internal class KeycloakHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // addHeader appends, so any Content-Type already on the request is kept too.
            addHeader("Content-Type", "application/x-www-form-urlencoded")
        }
        return chain.proceed(request.build())
    }
}
