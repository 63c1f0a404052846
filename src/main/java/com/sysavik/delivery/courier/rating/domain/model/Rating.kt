/*
 * Serializable courier rating holding a score out of maxValue, a RatingPriority, a calculated
 * flag, the RatingComponent breakdown, and optional BDUIContent that defaults to null.
 */
package com.sysavik.delivery.courier.rating.domain.model

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import kotlinx.serialization.Serializable

@Serializable
data class Rating(
    val rating: Int,
    val maxValue: Int,
    val priority: RatingPriority,
    val calculated: Boolean,
    val components: List<RatingComponent>,
    val content: BDUIContent? = null,
)
