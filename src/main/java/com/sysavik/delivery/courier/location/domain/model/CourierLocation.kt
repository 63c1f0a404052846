/*
 * Serializable courier position that needs only latitude and longitude. The other fields default
 * to network source, the build-time clock, zero accuracy, bearing and speed, and an id from
 * getUniqueId. toString leaves out source, timestamp, accuracy and id.
 */
package com.sysavik.delivery.courier.location.domain.model

import com.sysavik.delivery.courier.core.type.getUniqueId
import kotlinx.serialization.Serializable

@Serializable
data class CourierLocation(
    val latitude: Double,
    val longitude: Double,
    val source: CourierLocationSource = CourierLocationSource.NETWORK,
    val timestamp: Long = System.currentTimeMillis(),
    val accuracy: Float = 0f,
    val bearing: Float = 0f,
    val speed: Float = 0f,
    val id: Int = getUniqueId(),
) {
    // Formatted as "longitude,latitude,bearing,speed"
    override fun toString(): String = "$longitude,$latitude,$bearing,$speed"
}
