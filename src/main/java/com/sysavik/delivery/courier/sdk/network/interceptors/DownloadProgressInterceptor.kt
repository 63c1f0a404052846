/*
 * Wraps the response body in ProgressResponseBody so a download callback can follow the body as it
 * is read.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.sdk.network.internal.ProgressResponseBody
import com.sysavik.delivery.courier.sdk.network.utils.DownloadProgressCallback
import okhttp3.Interceptor
import okhttp3.Response

internal class DownloadProgressInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The callback arrives as a request tag keyed by its class; requests without one pass
        // through unchanged.
        val callback = request.tag(DownloadProgressCallback::class.java) ?: return chain.proceed(request)

        val response = chain.proceed(request)
        val body = ProgressResponseBody(response.body!!, callback)

        return response.newBuilder()
            .body(body)
            .build()
    }
}
