/*
 * Informer variant of a communication, chosen when the class discriminator reads "informer".
 */
package com.sysavik.delivery.courier.communications.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent title and severity decode as null, and an absent closeable decodes as true.
 */
@Serializable
@SerialName("informer")
data class InformerResponse(
    val id: Long,
    @SerialName("message") val markdownMessage: String,
    @SerialName("placeholder_code") val placeholderCode: String,
    val title: String? = null,
    @SerialName("severity") val level: String? = null,
    val closeable: Boolean = true,
) : CommunicationResponse()
