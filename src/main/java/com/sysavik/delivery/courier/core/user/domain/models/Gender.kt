/*
 * Courier gender with its server string; map finds a constant by that string.
 */
package com.sysavik.delivery.courier.core.user.domain.models

import kotlinx.serialization.Serializable

@Serializable
enum class Gender(val value: String) {
    MALE("male"),
    FEMALE("female");

    companion object {
        /**
         * map["female"] gives FEMALE; null or any other string gives null.
         */
        val map: Map<String?, Gender> = entries.associateBy { it.value }
    }
}
