/*
 * Holds a user's configuration as decoded from JSON with kotlinx.serialization, including identity
 * fields, nested preference, shift, slot, image compression and BLE server settings, lists of
 * reject and decline reasons, feature strings and temporary blocks.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserConfigurationResponse(
    val id: Long,
    val name: String,
    val surname: String,
    @SerialName("user_type")
    val userType: String? = null,
    @SerialName("phone")
    val phoneNumber: String? = null,
    @SerialName("rating_total_score")
    val rating: Int? = null,
    @SerialName("movement_type")
    val movementType: String? = null,
    val gender: String? = null,
    val contractor: String? = null,
    @SerialName("iot_module_reg_number")
    val iotModuleNumber: String? = null,
    @SerialName("preference_settings")
    val preferenceSettings: PreferenceSettingsResponse? = null,
    @SerialName("shift_settings")
    val shiftSettings: ShiftSettingsResponse? = null,
    @SerialName("slot_settings")
    val slotSettings: SlotSettingsResponse? = null,
    @SerialName("shift_reject_reasons")
    val shiftRejectReasons: List<RejectReasonResponse>? = null,
    @SerialName("delivery_decline_reasons")
    val deliveryDeclineReasons: List<RejectReasonResponse>? = null,
    val features: List<String>? = null,
    @SerialName("temporary_blocks")
    val temporaryBlocks: List<TemporaryBlockResponse>? = null,
    @SerialName("image_compression")
    val imageCompressionSettings: ImageCompressionSettingsResponse? = null,
    @SerialName("ble_server_setting")
    val bleServerSettings: BleServerSettingsResponse? = null,
    @SerialName("launcher_icon")
    val launcherIcon: String? = null,
)
