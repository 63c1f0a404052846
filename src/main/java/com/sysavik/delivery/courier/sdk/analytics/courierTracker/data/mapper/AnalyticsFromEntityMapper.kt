/*
 * Turns a stored AnalyticsEntity back into an AnalyticsEvent, copying the scalar fields and
 * decoding the params column from JSON text into a string map with the injected Json instance,
 * reversing the encoding done by AnalyticsToEntityMapper.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table.AnalyticsEntity
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class AnalyticsFromEntityMapper(
    private val json: Json
) : (AnalyticsEntity) -> AnalyticsEvent {

    override operator fun invoke(entity: AnalyticsEntity): AnalyticsEvent {
        return AnalyticsEvent(
            id = entity.id,
            eventName = entity.eventName,
            sessionId = entity.sessionId,
            deviceId = entity.deviceId,
            timestamp = entity.timestamp,
            // Malformed stored params are dropped instead of failing the whole event
            params = entity.params?.let { jsonStr ->
                try {
                    // The nullable map serializer lets stored text null decode to null params; a
                    // value that is not a string, such as a nested object, throws here.
                    json.decodeFromString(
                        MapSerializer(String.serializer(), String.serializer()).nullable,
                        jsonStr
                    )
                } catch (e: Exception) {
                    null
                }
            }
        )
    }
}
