/*
 * Immutable analytics record holding identifiers, a timestamp and optional string parameters,
 * where params may be null.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model

data class AnalyticsEvent(
    val id: Int,
    val eventName: String,
    val sessionId: String,
    val deviceId: String,
    val timestamp: Long,
    val params: Map<String, String>?
)
