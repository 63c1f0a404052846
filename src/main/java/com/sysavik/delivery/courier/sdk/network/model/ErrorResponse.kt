/*
 * Serializable error body whose message and code default to null when either field is absent.
 */
package com.sysavik.delivery.courier.sdk.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ErrorResponse(
    val message: String? = null,
    val code: String? = null,
)
