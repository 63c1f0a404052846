/*
 * Models one rejection reason decoded from a serialized response.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing need_comment key decodes as false.
 */
@Serializable
data class RejectReasonResponse(
    val code: String,
    val comment: String,
    @SerialName("need_comment") val needComment: Boolean = false
)
