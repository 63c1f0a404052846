package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.sdk.dataStore.get
import kotlinx.serialization.builtins.nullable

internal suspend fun UserConfigurationRepositoryImpl.preferenceSettings(): PreferenceSettings {
    val raw = storage.configDataStore[storage.preferenceSettingsKey]

    val settings = raw?.let {
        try {
            // Any decode exception becomes null, as does a stored JSON null.
            json.decodeFromString(PreferenceSettings.serializer().nullable, raw)
        } catch (e: Exception) {
            null
        }
    }

    // Throws IllegalStateException when the value is missing, unparsable or null, so callers need
    // saved settings first.
    return checkNotNull(settings)
}
