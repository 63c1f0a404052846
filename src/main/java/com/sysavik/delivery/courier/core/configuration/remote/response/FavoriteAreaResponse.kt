/*
 * Serializable response model holding an area id and its center as a list of doubles.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteAreaResponse(
    val id: Long,
    val center: List<Double>
)
