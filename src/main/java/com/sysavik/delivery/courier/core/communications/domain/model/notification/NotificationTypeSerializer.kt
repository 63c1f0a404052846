/*
 * Converts NotificationType to and from JSON, and throws SerializationException for any other
 * format. Decoding accepts either a bare code string or an object with a "code" field. Objects
 * coded "new_route_notification" go through the generated NewRouteNotification serializer, and
 * every other code is resolved by findByCode. Encoding mirrors this: it writes
 * NewRouteNotification as an object with its code added, and every other type as its code string,
 * so that deserialize can route the object back.
 */
package com.sysavik.delivery.courier.core.communications.domain.model.notification

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object NotificationTypeSerializer : KSerializer<NotificationType> {
    /**
     * JsonElement's descriptor is used because the encoded shape varies between a string and an
     * object.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): NotificationType {
        return if (decoder is JsonDecoder) {
            val json = decoder.decodeJsonElement()
            // JsonNull is a JsonPrimitive, so a null value becomes findByCode("null"). Only arrays
            // reach the last branch.
            return when (json) {
                is JsonPrimitive ->
                    findByCode(json.content)
                is JsonObject -> {
                    // A missing "code" field falls through to findByCode and yields Other.
                    val code = json["code"]?.jsonPrimitive?.content ?: ""
                    when (code) {
                        "new_route_notification" -> {
                            // decoder.json reuses the caller's Json configuration for the nested
                            // decode.
                            decoder.json.decodeFromJsonElement(NotificationType.NewRouteNotification.serializer(), json)
                        }
                        else ->
                            findByCode(code)
                    }
                }
                else -> NotificationType.Other("unknown")
            }
        } else throw SerializationException("Only JSON supported")
    }

    override fun serialize(encoder: Encoder, value: NotificationType) {
        if (encoder is JsonEncoder) {
            val jsonFormat = encoder.json
            when (value) {
                is NotificationType.NewRouteNotification -> {
                    val objElement = jsonFormat.encodeToJsonElement(
                        NotificationType.NewRouteNotification.serializer(),
                        value
                    ).jsonObject
                    // This pair is added after the encoded fields, so Map plus overwrites any
                    // "code" key already present. deserialize reads this key to pick the
                    // NewRouteNotification branch.
                    val content = JsonPrimitive(value.code)
                    encoder.encodeJsonElement(JsonObject(objElement + ("code" to content)))
                }
                is NotificationType.Other ->
                    encoder.encodeString(value.code)
                else ->
                    encoder.encodeString(value.code)
            }
        } else throw SerializationException("Only JSON supported")
    }

    /**
     * Maps wire codes to fixed types. An unlisted code such as "promo" yields Other("promo").
     */
    fun findByCode(code: String): NotificationType {
        return when (code) {
            "notify_start_shift" -> NotificationType.NotifyStartShift
            "update_required" -> NotificationType.UpdateRecommended
            "system" -> NotificationType.System
            "shift_started" -> NotificationType.ShiftStarted
            "shift_cancelled" -> NotificationType.ShiftCancelled
            "shift_expired" -> NotificationType.ShiftExpired
            "shift_prolongation_offer_notification" -> NotificationType.ShiftProlongation
            "notify_app_informer_trigger" -> NotificationType.InformerTrigger
            "shift_pause_started" -> NotificationType.ShiftPauseStarted
            "shift_pause_finished" -> NotificationType.ShiftPauseFinished
            else -> NotificationType.Other(code)
        }
    }
}
