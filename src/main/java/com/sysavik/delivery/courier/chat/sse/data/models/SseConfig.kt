package com.sysavik.delivery.courier.chat.sse.data.models

import com.sysavik.delivery.courier.sdk.network.Hosts

/**
 * All settings are fixed at these defaults; only sessionId can change. From 1000 ms, five
 * doublings give 32000 ms, past the 30000 ms cap.
 */
class SseConfig() {
    /**
     * Base URL of the SSE server.
     */
    val baseUrl: String = Hosts.chatStreamUrl

    /**
     * Maximum number of reconnection attempts before giving up.
     *
     * Default: Int.MAX_VALUE
     */
    val maxReconnectAttempts: Int = Int.MAX_VALUE

    /**
     * Initial delay in milliseconds before first reconnection attempt.
     *
     * Default: 1000ms (1 second)
     */
    val initialRetryDelayMs: Long = 1000L

    /**
     * Maximum delay in milliseconds between reconnection attempts.
     *
     * Default: 30000ms (30 seconds)
     */
    val maxRetryDelayMs: Long = 30_000L

    /**
     * Multiplier applied to retry delay for exponential backoff.
     *
     * Default: 2
     */
    val backoffMultiplier: Int = 2

    /**
     * Maximum reconnect duration in milliseconds before giving up.
     *
     * Default: 300000ms (5 minutes)
     */
    val maxReconnectDurationMs: Long = 5 * 60 * 1_000L

    /**
     * Version segment of the stream API paths ("<baseUrl>/api/<version>/...").
     */
    val chatCommonVersion: String = "v1"

    /**
     * Session ID.
     */
    var sessionId: String = ""

    /**
     * Address of the chat service; commands (subscribe, pong) are posted to it with "-sub" appended.
     */
    fun chatServiceUrl(): String = baseUrl.trimEnd('/') + "/api/" + chatCommonVersion + "/chat-service"

    /**
     * Only the fixed settings are compared. Configs that differ only in sessionId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as SseConfig

        if (baseUrl != other.baseUrl) return false
        if (maxReconnectAttempts != other.maxReconnectAttempts) return false
        if (initialRetryDelayMs != other.initialRetryDelayMs) return false
        if (maxRetryDelayMs != other.maxRetryDelayMs) return false
        if (backoffMultiplier != other.backoffMultiplier) return false
        if (maxReconnectDurationMs != other.maxReconnectDurationMs) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal configs hash alike, and setting sessionId never
     * changes the hash.
     */
    override fun hashCode(): Int {
        var result = baseUrl.hashCode()
        result = 31 * result + maxReconnectAttempts.hashCode()
        result = 31 * result + initialRetryDelayMs.hashCode()
        result = 31 * result + maxRetryDelayMs.hashCode()
        result = 31 * result + backoffMultiplier.hashCode()
        result = 31 * result + maxReconnectDurationMs.hashCode()
        return result
    }

    /**
     * sessionId is not included in the string.
     */
    override fun toString(): String {
        return "SseConfig(baseUrl=$baseUrl, maxReconnectAttempts=$maxReconnectAttempts, initialRetryDelayMs=$initialRetryDelayMs, maxRetryDelayMs=$maxRetryDelayMs, backoffMultiplier=$backoffMultiplier, maxReconnectDurationMs=$maxReconnectDurationMs)"
    }
}
