/*
 * Builds JSON POST commands for the chat service URL with "-sub" appended, sends them
 * synchronously over a shared OkHttpClient, and holds the session and node of the current
 * connection. Callers build a request with createJsonRequest, then pass it to executeRequest,
 * which throws when the status is not successful.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.data.models.SessionInfo
import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import com.sysavik.delivery.courier.sdk.logger.Logger
import kotlin.io.use
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal class CentrifugeProtocolHandler(
    private val okHttpClient: OkHttpClient,
    val sseConfig: SseConfig,
    val kotlinJson: Json
) {
    /**
     * Computed on first use, so sseConfig is read then, not at construction.
     */
    private val subscribingEndpoint: String by lazy { sseConfig.chatServiceUrl() + "-sub" }
    /**
     * Set by SseEventProcessor when a Connect arrives and cleared by SseRepositoryImpl.disconnect;
     * ping replies read it.
     */
    var currentSessionInfo: SessionInfo? = null

    fun createJsonRequest(json: String): Request = Request.Builder()
        .url(subscribingEndpoint)
        .post(json.toRequestBody("application/json".toMediaType()))
        .build()

    /**
     * Blocks the calling thread; network failures surface as IOException from execute.
     */
    fun executeRequest(request: Request): Response {
        val response = okHttpClient.newCall(request).execute()
        response.use {
            if (!it.isSuccessful) {
                throw IllegalStateException("execute request failed: ${it.code} ${it.message}")
            }
            Logger.debug("response: $response", "SseChatMessages")
            return it
        }
    }
}
