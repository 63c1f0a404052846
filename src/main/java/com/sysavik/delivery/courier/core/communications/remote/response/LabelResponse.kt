/*
 * Deserializable label with text and a level string that may be null.
 */
package com.sysavik.delivery.courier.core.communications.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class LabelResponse(
    val text: String,
    val level: String?
)
