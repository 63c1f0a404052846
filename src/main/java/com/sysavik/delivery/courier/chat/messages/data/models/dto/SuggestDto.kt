/*
 * Holds a suggestion's title, type and action, serialized under property names.
 */
package com.sysavik.delivery.courier.chat.messages.data.models.dto

import kotlinx.serialization.Serializable

@Serializable
data class SuggestDto(
    val title: String,
    val type: String,
    val action: String,
)
