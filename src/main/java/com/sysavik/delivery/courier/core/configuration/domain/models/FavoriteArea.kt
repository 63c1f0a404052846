/*
 * Pairs a numeric id with a center point as an immutable, serializable value.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteArea(
    val id: Long,
    val center: Coordinates
)
