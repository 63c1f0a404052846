/*
 * Optional access details for an address; each field defaults to null and may be omitted.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.operation

import kotlinx.serialization.Serializable

@Serializable
data class AddressDetails(
    val doorCode: String? = null,
    val flat: String? = null,
    val floor: String? = null,
    val porch: String? = null
)
