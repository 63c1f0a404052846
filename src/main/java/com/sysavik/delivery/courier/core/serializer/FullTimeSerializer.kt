/*
 * Serializes a nullable Date as a time of day with seconds and compact offset; null is written as
 * an empty string, unparseable text reads as null.
 */
package com.sysavik.delivery.courier.core.serializer

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FullTimeSerializer : KSerializer<Date?> {
    override fun serialize(encoder: Encoder, value: Date?) {
        encoder.encodeString(
            value?.let {
                // Formats in the default zone, with an offset like +0300 without a colon.
                SimpleDateFormat("HH:mm:ssXX").format(value)
            } ?: ""
        )
    }

    override fun deserialize(decoder: Decoder): Date? {
        decoder.decodeString().let { date ->
            return try {
                val formatter = SimpleDateFormat("HH:mm:ssXX").apply {
                    timeZone = TimeZone.getDefault()
                }
                // Only time fields are parsed, so the date part falls back to the epoch day; the
                // parsed offset overrides the default zone.
                formatter.parse(date)
            } catch (e: ParseException) {
                null
            }
        }
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)
}
