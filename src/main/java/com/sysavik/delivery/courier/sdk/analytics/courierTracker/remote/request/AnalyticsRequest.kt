/*
 * Request body that wraps a batch of events under the "events" key.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.request

import kotlinx.serialization.Serializable

@Serializable
internal data class AnalyticsRequest(
    val events: List<AnalyticsEventRequest>
)
