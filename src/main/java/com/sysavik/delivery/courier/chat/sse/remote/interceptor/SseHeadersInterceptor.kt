/*
 * Asks every request sent through this OkHttp interceptor for a server-sent event stream that is
 * not served from cache.
 */
package com.sysavik.delivery.courier.chat.sse.remote.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class SseHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        // addHeader appends, so an Accept header already on the request is kept beside this one.
        requestBuilder.addHeader("Accept", "text/event-stream")
        requestBuilder.addHeader("Cache-Control", "no-cache")

        return chain.proceed(requestBuilder.build())
    }
}
