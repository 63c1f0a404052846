package com.sysavik.delivery.courier.core.coordinates.remote.response

import kotlinx.serialization.Serializable

/**
 * Represents the response data for the location coordinates.
 */
@Serializable
data class CoordinatesResponse(
    /**
     * The latitude of the location.
     */
    val latitude: Double,

    /**
     * The longitude of the location.
     */
    val longitude: Double
)
