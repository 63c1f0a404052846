/*
 * Serializes a nullable Date as text via the dateFormat and parseDateFormat helpers.
 */
package com.sysavik.delivery.courier.core.serializer

import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.extensions.dateFormat
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<Date?> {
    override fun serialize(encoder: Encoder, value: Date?) {
        // Null is written as an empty string rather than a JSON null.
        encoder.encodeString(value?.dateFormat() ?: "")
    }

    override fun deserialize(decoder: Decoder): Date? {
        // Parsing, and any error handling, is left entirely to parseDateFormat.
        return parseDateFormat(decoder.decodeString())
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)
}
