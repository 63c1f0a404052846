package com.sysavik.delivery.courier.schedule.domain.model.photoControl

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of a control photo; [value] is the server's photo `type` string.
 */
@Serializable
enum class ControlPhotoType(val value: String) {
    @SerialName("selfie")
    SELFIE("selfie"),

    @SerialName("uniform")
    UNIFORM("uniform"),

    @SerialName("thermal_bag")
    THERMAL_BAG("thermal_bag");

    companion object {
        val map: Map<String, ControlPhotoType> = entries.associateBy { it.value }
    }
}
