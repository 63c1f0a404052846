/*
 * Enumerates string codes that serialize as their value, with helpers turning arbitrary input into
 * an entry and an entry back into its string.
 */
package com.sysavik.delivery.courier.chat.messages.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class MessageGatewayWelcomeMessageCode(val value: String) {
    @SerialName("omni-app")
    OMNI_APP("omni-app"),

    @SerialName("market-app")
    MARKET_APP("market-app"),

    @SerialName("courier-app")
    COURIER_APP("courier-app"),

    @SerialName("undecodable")
    UNDECODABLE("undecodable");

    override fun toString(): String = value

    companion object {
        /**
         * Compares the input's toString case-insensitively with each value, so "Courier-App" gives
         * COURIER_APP; null or unmatched input gives null, not UNDECODABLE.
         */
        fun decode(data: Any?): MessageGatewayWelcomeMessageCode? = entries.firstOrNull {
            data?.toString()?.lowercase() == it.toString().lowercase()
        }

        fun encode(data: Any?): String? = if (data is MessageGatewayWelcomeMessageCode)
            data.toString()
        else
            null
    }
}
