/*
 * Serializes a nullable Date as an ISO-style timestamp to whole seconds with a colon-separated
 * offset; null is written as an empty string, and unparseable text reads as null.
 */
package com.sysavik.delivery.courier.core.serializer

import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSZoneFormat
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

object FullDateTimeSSZoneSerializer : KSerializer<Date?> {
    override fun serialize(encoder: Encoder, value: Date?) {
        encoder.encodeString(value?.fullDateTimeSSZoneFormat() ?: "")
    }

    override fun deserialize(decoder: Decoder): Date? {
        decoder.decodeString().let { date ->
            return try {
                // Built per call since SimpleDateFormat is not thread-safe; without a fraction
                // field, text carrying milliseconds such as 12:30:45.123+03:00 fails.
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").apply {
                    timeZone = TimeZone.getDefault()
                }
                formatter.parse(date)
            } catch (e: ParseException) {
                // A missing or malformed offset also ends here as null.
                null
            }
        }
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)
}
