/*
 * Converts BLE server settings into RSSI check settings. It copies the enabled flag and turns a
 * missing threshold into 0, so a null threshold with checking on gives threshold 0.
 */
package com.sysavik.delivery.courier.core.configuration.data.mapper

import com.sysavik.delivery.courier.core.configuration.domain.models.BleServerSettings
import com.sysavik.delivery.courier.sdk.ble.domain.model.RssiCheckSettings

class BleServerSettingsToRssiSettings : (BleServerSettings) -> RssiCheckSettings {
    override fun invoke(settings: BleServerSettings): RssiCheckSettings {
        return RssiCheckSettings(
            rssiThreshold = settings.rssiThreshold ?: 0,
            checkEnabled = settings.rssiCheckEnabled,
        )
    }
}
