/*
 * Pairs a full address string with its coordinates; details default to null, so serialized input
 * may omit them.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.operation

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import kotlinx.serialization.Serializable

@Serializable
data class Address(
    val full: String,
    val coordinates: Coordinates,
    val details: AddressDetails? = null
)
