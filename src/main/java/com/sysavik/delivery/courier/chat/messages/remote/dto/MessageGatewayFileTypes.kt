/*
 * Lists the kinds of message payload exchanged with the gateway, and each kind is serialized under
 * its lowercase wire name. The companion converts between loosely typed values and these
 * constants: encode returns the wire string only when given a constant, and decode accepts either
 * a constant or any value whose text matches.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageGatewayFileTypes(val value: String) {
    @SerialName("text")
    TEXT("text"),

    @SerialName("image")
    IMAGE("image"),

    @SerialName("voice")
    VOICE("voice"),

    @SerialName("video")
    VIDEO("video"),

    @SerialName("file")
    FILE("file"),

    @SerialName("custom")
    CUSTOM("custom"),

    @SerialName("undecodable")
    UNDECODABLE("undecodable"),
    ;

    override fun toString(): String = value

    companion object {
        fun encode(data: Any?): String? {
            return if (data is MessageGatewayFileTypes) data.toString() else null
        }

        // Matches either the same constant or its value, case-insensitively
        fun decode(data: Any?): MessageGatewayFileTypes? {
            // Null input returns null. For example, "Image" is lowered to "image" and matches
            // IMAGE. Unmatched text also yields null rather than UNDECODABLE.
            val dataLoweredCase = data?.toString()?.lowercase(Locale.ROOT) ?: return null
            return entries.firstOrNull { data == it || dataLoweredCase == it.toString().lowercase(Locale.ROOT) }
        }
    }
}
