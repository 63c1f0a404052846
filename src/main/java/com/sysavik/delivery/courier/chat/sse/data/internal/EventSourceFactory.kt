package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

internal class EventSourceFactory(
    private val okHttpClient: OkHttpClient,
    private val sseConfig: SseConfig,
    private val kotlinJson: Json
) {
    /**
     * Built once on first use as baseUrl + "/api/" + chatCommonVersion + "/connection".
     */
    private val connectionEndpoint: String by lazy {
        sseConfig.baseUrl +
                "/api/" + sseConfig.chatCommonVersion + "/connection"
    }
}
