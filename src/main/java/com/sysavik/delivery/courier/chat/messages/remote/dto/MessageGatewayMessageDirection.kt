/*
 * Lists the three message directions with their wire strings, which serve both as kotlinx serial
 * names and as the toString output. decode and encode convert between loosely typed input and
 * these entries by going through toString.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageGatewayMessageDirection(val value: String) {
    @SerialName("request") REQUEST("request"),
    @SerialName("response") RESPONSE("response"),
    @SerialName("undecodable") UNDECODABLE("undecodable");

    companion object {

        // Matches either the entry itself or its wire value, case-insensitively
        fun decode(data: Any?): MessageGatewayMessageDirection? {
            if (data == null) {
                return null
            }
            val strData = data.toString().lowercase()
            // Since toString returns value, decode("Response") lowercases to "response" and yields
            // RESPONSE, while input that matches no entry, such as 42, yields null.
            return entries.firstOrNull { data === it || strData == it.toString().lowercase() }
        }

        fun encode(data: Any?): String? {
            return if (data is MessageGatewayMessageDirection) {
                // Through the toString override this gives the wire string, e.g. "request", not
                // the entry name.
                data.toString()
            } else {
                null
            }
        }
    }

    override fun toString(): String {
        return value
    }
}
