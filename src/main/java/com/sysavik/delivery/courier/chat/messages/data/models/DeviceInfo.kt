/*
 * Holds device identifier, app version and device version, each serialized under a snake_case key
 * such as device_id.
 */
package com.sysavik.delivery.courier.chat.messages.data.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    @SerialName("device_id") val deviceId: String,
    @SerialName("app_version") val appVersion: String,
    @SerialName("device_version") val deviceVersion: String
)
