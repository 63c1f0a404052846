/*
 * Server validation states of one control photo. kotlinx.serialization reads and writes them
 * through the same strings that the value lookup map uses.
 */
package com.sysavik.delivery.courier.schedule.domain.model.photoControl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Validation status of one control photo; [value] is the server's string.
 */
@Serializable
enum class ControlPhotoValidationStatus(val value: String) {
    @SerialName("validation")
    VALIDATION("validation"),

    @SerialName("valid")
    VALID("valid"),

    @SerialName("not_valid")
    NOT_VALID("not_valid"),

    @SerialName("passed")
    PASSED("passed"),

    @SerialName("not_passed")
    NOT_PASSED("not_passed");

    companion object {
        /**
         * Lookup by server string. get returns null for any string that is not one of the five
         * values.
         */
        val map: Map<String, ControlPhotoValidationStatus> = entries.associateBy { it.value }
    }
}
