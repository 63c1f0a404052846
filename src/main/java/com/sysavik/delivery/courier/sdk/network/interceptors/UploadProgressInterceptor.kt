/*
 * Adds upload progress reporting to requests tagged with an UploadProgressCallback. Their body is
 * wrapped in a ProgressRequestBody that reports to that callback as it is written. Untagged
 * requests pass through unchanged.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.sdk.network.internal.ProgressRequestBody
import com.sysavik.delivery.courier.sdk.network.utils.UploadProgressCallback
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class UploadProgressInterceptor internal constructor() : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val callback: UploadProgressCallback? = request.tag(UploadProgressCallback::class.java)
        // A tagged request is always re-sent as POST whatever its original method. Its body must
        // be non-null, or the !! throws before the request is sent.
        val newRequest: Request = when (callback != null) {
            true -> request.newBuilder()
                .method(
                    method = "POST",
                    body = ProgressRequestBody(
                        delegate = request.body!!,
                        callback = callback
                    )
                )
                .build()

            false -> request
        }
        return chain.proceed(newRequest)
    }
}
