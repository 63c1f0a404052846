/*
 * Serializable enum of three biometry states. kotlinx.serialization encodes each by its constant
 * name.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class BiometryStatus {
    IDLE,
    VERIFICATION,
    ERROR,
}
