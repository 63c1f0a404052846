/*
 * Serializes a nullable Date as hours and minutes only; null is written as an empty string and
 * unparseable text reads as null.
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

object HoursSerializer : KSerializer<Date?> {
    override fun serialize(encoder: Encoder, value: Date?) {
        encoder.encodeString(
            value?.let {
                // Seconds, date and zone are dropped, so a round trip keeps only the wall-clock
                // hour and minute.
                SimpleDateFormat("HH:mm").format(value)
            } ?: ""
        )
    }

    override fun deserialize(decoder: Decoder): Date? {
        decoder.decodeString().let { date ->
            return try {
                // With no offset in the text, the time is read in the device's default zone on the
                // epoch day.
                val formatter = SimpleDateFormat("HH:mm").apply {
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
