package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Временная блокировка работы курьера, выставленная сервером.
 */
@Serializable
data class TemporaryBlockResponse(
    val code: String,
    val title: String,
    @SerialName("description_markdown")
    val descriptionMarkdown: String? = null,
)
