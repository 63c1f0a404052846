/*
 * Serializes a nullable Date as an ISO-style timestamp with milliseconds and a colon-separated
 * zone offset, writing null as an empty string and reading unparseable text back as null.
 */
package com.sysavik.delivery.courier.core.serializer

import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSSZoneFormat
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

object FullDateTimeSSSZoneSerializer : KSerializer<Date?> {
    override fun serialize(encoder: Encoder, value: Date?) {
        encoder.encodeString(value?.fullDateTimeSSSZoneFormat() ?: "")
    }

    override fun deserialize(decoder: Decoder): Date? {
        decoder.decodeString().let { date ->
            return try {
                // A new formatter per call avoids sharing SimpleDateFormat, which is not
                // thread-safe; the pattern requires an offset such as +03:00, which overrides the
                // default zone when parsing.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").apply {
                    timeZone = TimeZone.getDefault()
                }
                formatter.parse(date)
            } catch (e: ParseException) {
                null
            }
        }
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)
}
