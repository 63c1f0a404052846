/*
 * Serializable RSSI check settings; defaults leave the check disabled at threshold 0.
 */
package com.sysavik.delivery.courier.sdk.ble.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class RssiCheckSettings(
    val checkEnabled: Boolean = false,
    val rssiThreshold: Int = 0
)
