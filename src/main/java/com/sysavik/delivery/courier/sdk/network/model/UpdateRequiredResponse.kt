/*
 * Serializable reply pairing error and code strings with a nested data object; every field is
 * required when decoding.
 */
package com.sysavik.delivery.courier.sdk.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateRequiredResponse(
    val error: String,
    val code: String,
    val data: UpdateRequiredDataResponse,
)
