package com.sysavik.delivery.courier.rating.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Courier rating with its component groups
 */
@Serializable
data class RatingResponse(
    @SerialName("rating") val rating: Int = 0,
    @SerialName("max_rating") val maxValue: Int = 100,
    @SerialName("priority") val priority: String? = null,
    @SerialName("calculated") val calculated: Boolean = true,
    @SerialName("component_groups") val components: List<RatingComponentResponse>? = null,
    @SerialName("content_src") val contentSrc: String? = null,
)
