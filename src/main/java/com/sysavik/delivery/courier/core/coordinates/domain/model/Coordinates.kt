package com.sysavik.delivery.courier.core.coordinates.domain.model

import kotlinx.serialization.Serializable

/**
 * Точка на карте. Точность, азимут и скорость есть только у геолокации курьера.
 */
@Serializable
data class Coordinates(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Float = 0f,
    val bearing: Float = 0f,
    val speed: Float = 0f,
)
