/*
 * Movement types keyed by the server string for lookup.
 */
package com.sysavik.delivery.courier.core.user.domain.models

import kotlinx.serialization.Serializable

/**
 * Способ передвижения курьера; [value] — строка сервера (movement_type).
 */
@Serializable
enum class MovementType(val value: String) {
    WALK("walk"),
    CAR("car"),
    TAXI("taxi"),
    BICYCLE("bicycle"),
    ACTIVE_BICYCLE("active_bicycle"),
    SCOOTER("scooter");

    companion object {
        /**
         * String? keys allow a direct lookup of a missing field: map["active_bicycle"] gives
         * ACTIVE_BICYCLE, while null or an unknown string gives null.
         */
        val map: Map<String?, MovementType> = entries.associateBy { it.value }
    }
}
