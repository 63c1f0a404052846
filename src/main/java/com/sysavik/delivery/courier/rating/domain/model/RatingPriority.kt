package com.sysavik.delivery.courier.rating.domain.model

import kotlinx.serialization.Serializable

/**
 * Priority of the courier's rating; RatingResponseMapper maps the server's "low", "medium" and
 * "high" onto it.
 */
@Serializable
enum class RatingPriority {
    LOW,
    MEDIUM,
    HIGH,
}
