/*
 * Builds RSSI check settings from JSON-encoded BLE server settings kept in the configuration data
 * store. The getter reads and decodes the stored string on the IO dispatcher each time it is
 * called. It always returns a non-null result because it falls back to a default settings object.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.data.mapper.BleServerSettingsToRssiSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.BleServerSettings
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.sdk.ble.domain.model.RssiCheckSettings
import com.sysavik.delivery.courier.sdk.dataStore.get
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class RssiCheckSettingsRepositoryImpl @Inject constructor(
    private val storage: ConfigurationStorage,
    private val mapper: BleServerSettingsToRssiSettings,
    private val json: Json
) {
    // Falls back to default server settings when nothing is stored or parsing fails.
    suspend fun getRssiCheckSettings(): RssiCheckSettings = withContext(Dispatchers.IO) {
        val settings = storage
            .configDataStore
            .get(storage.bleServerSettingsKey)
            ?.let { rawSerializedSettings ->
                try {
                    // A stored JSON null decodes to null here and so also ends in the default
                    // below.
                    json.decodeFromString(BleServerSettings.serializer().nullable, rawSerializedSettings)
                } catch (e: Exception) {
                    null
                }
            }
            ?: BleServerSettings()
        // Only the threshold needs a fallback here. For example, settings with rssiThreshold null
        // yield rssiThreshold 0, while the enabled flag is copied unchanged.
        RssiCheckSettings(rssiThreshold = settings.rssiThreshold ?: 0, checkEnabled = settings.rssiCheckEnabled)
    }
}
