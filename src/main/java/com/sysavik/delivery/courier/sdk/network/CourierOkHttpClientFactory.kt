/*
 * Builds OkHttp clients for the SDK. Each call to create starts a fresh builder, applies the retry
 * flag, adds the given interceptors in list order, and sets one thirty-second limit for connect,
 * read, write and whole-call timeouts.
 */
package com.sysavik.delivery.courier.sdk.network

import com.sysavik.delivery.courier.core.model.BuildConfiguration
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * All four timeouts share this value, so the whole call is capped at the same 30 seconds as any
 * single phase.
 */
private const val TIMEOUT_MILLIS = 30_000L

/**
 * Фабрика билдера [OkHttpClient] для создания клиентов, настроенных специфичными для сдк тайм-аутами и интерцепторами
 */
internal class CourierOkHttpClientFactory(val buildConfiguration: BuildConfiguration) {

    fun create(
        interceptors: List<Interceptor> = emptyList(),
        retryOnConnectionFailure: Boolean = true,
    ): OkHttpClient =
        OkHttpClient.Builder().apply {
            retryOnConnectionFailure(retryOnConnectionFailure)
            interceptors.forEach { addInterceptor(it) }
            configureTimeouts()
        }.build()

    private fun OkHttpClient.Builder.configureTimeouts() {
        connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        callTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
    }
}
