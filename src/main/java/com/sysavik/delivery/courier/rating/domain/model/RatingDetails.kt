/*
 * Serializable short form of a rating with only the score, its maxValue and optional BDUIContent,
 * which decodes to null when the field is absent.
 */
package com.sysavik.delivery.courier.rating.domain.model

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import kotlinx.serialization.Serializable

@Serializable
data class RatingDetails(
    val rating: Int,
    val maxValue: Int,
    val content: BDUIContent? = null
)
