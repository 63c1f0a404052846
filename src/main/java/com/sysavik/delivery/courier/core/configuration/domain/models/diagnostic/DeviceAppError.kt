/*
 * Device problems that block work, each a DiagnosticBlock that can be found by its code.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic

import kotlinx.serialization.Serializable

/**
 * Проблема устройства, которая блокирует работу; [code] передаётся экрану диагностики.
 */
@Serializable
enum class DeviceAppError(val code: String) : DiagnosticBlock {
    LOCATION("location"),
    GPS("gps"),
    NOTIFICATIONS("notifications"),
    BATTERY_OPTIMISATION("battery_optimisation"),
    CAMERA("camera");

    companion object {
        /**
         * Keyed by code, so map["gps"] gives GPS and an unknown code gives null.
         */
        val map: Map<String, DeviceAppError> = entries.associateBy { it.code }
    }
}
