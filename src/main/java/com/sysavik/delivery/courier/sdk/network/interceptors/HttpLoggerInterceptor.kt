/*
 * Logs each request and its response under one shared id so the two entries can be paired. The
 * request body is copied into a buffer and the response body is peeked, so logging leaves both
 * streams readable for the call.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.core.utils.simplifyJson
import com.sysavik.delivery.courier.sdk.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

internal class HttpLoggerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBodyBuffer = Buffer()
        // writeTo copies the body into the buffer, which is read back as UTF-8 only when a body
        // exists.
        request.body?.writeTo(requestBodyBuffer)

        val requestId = getUniqueId()
        Logger.info(
            message = buildString {
                append("Request (${requestId})\n")
                append("    URL: ${request.url}")

                request.body?.let {
                    append("\n    content:\n")
                    append(requestBodyBuffer.readUtf8().simplifyJson())
                }
            },
            tag = CONSOLE_HTTP_LOGS_TAG,
        )
        val response = chain.proceed(request)
        // peekBody with Long.MAX_VALUE buffers the whole body without consuming it, so the caller
        // can still read the returned response.
        val responseBody = response.peekBody(Long.MAX_VALUE).string()
        Logger.info(
            message = buildString {
                append("Response (${requestId})\n")
                append("    code: ${response.code}\n")
                append("    message: ${response.message}")

                val content = responseBody.simplifyJson()
                // Blank bodies skip the content section, leaving only the code and message lines.
                if (content.isNotBlank()) {
                    appendLine()
                    append("    content:\n$content")
                }
            },
            tag = CONSOLE_HTTP_LOGS_TAG,
        )

        return response
    }
}

/**
 * Tag shared by the request and response entries.
 */
private const val CONSOLE_HTTP_LOGS_TAG = "CourierHttpLog"
