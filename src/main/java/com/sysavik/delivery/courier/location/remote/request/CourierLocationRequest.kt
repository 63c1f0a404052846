/*
 * A serializable payload for one location fix, with source sent as a plain string.
 */
package com.sysavik.delivery.courier.location.remote.request

import kotlinx.serialization.Serializable

@Serializable
data class CourierLocationRequest(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
    val source: String,
    val accuracy: Float,
    val bearing: Float,
    val speed: Float
)
