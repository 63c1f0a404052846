/*
 * Nested data object of UpdateRequiredResponse; its type field has no default, so it must be
 * present.
 */
package com.sysavik.delivery.courier.sdk.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateRequiredDataResponse(val type: String)
