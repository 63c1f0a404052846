/*
 * Groups the HTTP client, config and JSON codec for event-source connections and derives their
 * connection URL.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

internal class EventSourceFactory(
    val okHttpClient: OkHttpClient,
    val sseConfig: SseConfig,
    val kotlinJson: Json
) {
    /**
     * Trailing slashes are trimmed, so a base of "host/" gives "host/api/<version>/connection"
     * without a double slash.
     */
    val connectionEndpoint: String by lazy {
        sseConfig.baseUrl.trimEnd('/') +
                "/api/" + sseConfig.chatCommonVersion + "/connection"
    }
}
