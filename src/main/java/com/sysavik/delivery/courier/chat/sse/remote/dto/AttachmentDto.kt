/*
 * Serializable SSE attachment payload; size may be absent and then decodes as null.
 */
package com.sysavik.delivery.courier.chat.sse.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class AttachmentDto(
    val id: String,
    val category: String,
    val name: String,
    val size: String? = null
)
