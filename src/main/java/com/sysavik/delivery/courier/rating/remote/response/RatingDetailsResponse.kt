package com.sysavik.delivery.courier.rating.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Детализация рейтинга
 */
@Serializable
data class RatingDetailsResponse(
    val rating: Int,
    @SerialName("max_rating")
    val maxValue: Int,
    @SerialName("content_src")
    val contentSrc: String? = null,
)
