package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * BLE настройки от сервера.
 *
 * @property rssiCheckEnabled Флаг включения проверки RSSI
 * @property rssiThreshold Пороговое значение RSSI
 */
@Serializable
data class BleServerSettingsResponse(
    @SerialName("rssi_check_enabled") val rssiCheckEnabled: Boolean = false,
    @SerialName("rssi_threshold") val rssiThreshold: Int? = null
)
