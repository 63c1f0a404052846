/*
 * Wire form of a single analytics event: each property maps to a snake_case key, and params
 * defaults to null when the event carries no data.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AnalyticsEventRequest(
    @SerialName("event_type") val eventName: String,
    @SerialName("session_id") val sessionId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("timestamp") val timestamp: Long,
    @SerialName("data") val params: Map<String, String>? = null,
)
