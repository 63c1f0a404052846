/*
 * Serializable verification types, each paired with a lowercase string value.
 */
package com.sysavik.delivery.courier.orders.biometry.domain.model

import kotlinx.serialization.Serializable

@Serializable
enum class BiometryVerificationType(val value: String) {
    SYSAVIK("sysavik"),
    T_BANK("t_bank");

    companion object {
        /**
         * Reverse lookup by value: map["t_bank"] gives T_BANK, and an unknown string gives null.
         */
        val map: Map<String, BiometryVerificationType> = entries.associateBy { it.value }
    }
}
