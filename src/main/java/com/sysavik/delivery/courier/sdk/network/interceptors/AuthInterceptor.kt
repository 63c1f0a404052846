/*
 * Adds a bearer token to every outgoing request, fetching the token inside runBlocking so the
 * OkHttp call thread waits until it is available.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.authorization.data.AuthorizationImpl
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class AuthInterceptor(
    private val authorization: AuthorizationImpl
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        runBlocking {
            val request = chain.request()
            val newRequest = request.newBuilder().apply {
                val token = authorization.getAuthToken()
                // addHeader appends, so a request that already has an Authorization header ends up
                // carrying two values.
                addHeader("Authorization", "Bearer $token")
            }

            chain.proceed(newRequest.build())
        }
}
