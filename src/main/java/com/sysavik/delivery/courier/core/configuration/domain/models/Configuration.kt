/*
 * Gathers the app's settings into one immutable value that kotlinx.serialization encodes and
 * decodes as a whole.
 */
package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless the five properties without defaults are present; the five settings groups
 * may be omitted and then stay null.
 */
@Serializable
data class Configuration(
    val launcherIcon: LauncherIcon,
    val temporaryBlockList: List<TemporaryBlock>,
    val availableFeatures: List<Feature>,
    val shiftRejectReasons: List<RejectReason>,
    val deliveryDeclineReasons: List<RejectReason>,
    val preferenceSettings: PreferenceSettings? = null,
    val shiftSettings: ShiftSettings? = null,
    val slotSettings: SlotSettings? = null,
    val imageCompressionSettings: ImageCompressionSettings? = null,
    val bleServerSettings: BleServerSettings? = null
)
