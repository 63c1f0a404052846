/*
 * The content field has no default, so a body without it fails to decode.
 */
package com.sysavik.delivery.courier.yearResults.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class YearResultsResponse(
    val content: String
)
