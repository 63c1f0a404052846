package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.configuration.domain.models.SlotSettings
import com.sysavik.delivery.courier.sdk.dataStore.get
import kotlinx.serialization.builtins.nullable

internal suspend fun UserConfigurationRepositoryImpl.slotSettings(): SlotSettings {
    val raw = storage.configDataStore[storage.slotSettingsKey]

    val settings = raw?.let {
        try {
            // A decode failure or stored JSON null both yield null.
            json.decodeFromString(SlotSettings.serializer().nullable, raw)
        } catch (e: Exception) {
            null
        }
    }

    // Throws IllegalStateException unless valid settings were stored, which differs from the
    // empty-list fallback for reject reasons.
    return checkNotNull(settings)
}
