/*
 * One serializable rating breakdown entry: a titled, coded points score out of total.
 */
package com.sysavik.delivery.courier.rating.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class RatingComponent(
    val title: String,
    val points: Int,
    val total: Int,
    val code: String,
)
