/*
 * Serializable settings for RSSI checking; by default checking is off and no threshold is set.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class BleServerSettings(
    val rssiCheckEnabled: Boolean = false,
    val rssiThreshold: Int? = null
)
