/*
 * Converts an AnalyticsEvent into an AnalyticsEntity for local storage, serializing the params map
 * to JSON object text that AnalyticsFromEntityMapper can decode.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper

import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table.AnalyticsEntity
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class AnalyticsToEntityMapper : (AnalyticsEvent) -> AnalyticsEntity {
    override operator fun invoke(event: AnalyticsEvent): AnalyticsEntity {
        // Each entity gets a fresh id from getUniqueId rather than the event's id.
        return AnalyticsEntity(
            id = getUniqueId(),
            eventName = event.eventName,
            sessionId = event.sessionId,
            deviceId = event.deviceId,
            timestamp = event.timestamp,
            params = event.params?.let { map ->
                val content = LinkedHashMap<String, JsonElement>()
                // Each value becomes a JSON string primitive in map order, so params a to 1 are
                // stored as {"a":"1"}; an empty map yields {} while null params stay null.
                for ((key, value) in map) {
                    content[key] = JsonPrimitive(value)
                }
                val jsonObject = JsonObject(content)
                jsonObject.toString()
            }
        )
    }
}
