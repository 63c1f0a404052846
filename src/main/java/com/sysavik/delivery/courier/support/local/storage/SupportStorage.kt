package com.sysavik.delivery.courier.support.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey

/**
 * Wraps a preferences DataStore and stores one timestamp, the last support call start, in it.
 */
class SupportStorage(
    val appDataStore: DataStore<Preferences>,
) {
    /**
     * The key is typed as Long, so reads and writes under this name are limited to Long values.
     */
    val lastInitSupportCallKey: Preferences.Key<Long> = longPreferencesKey("last_init_support_call")

    // Stores the time (epoch millis) of the last support call initialization
    suspend fun setLastInitSupportCall(value: Long) {
        // edit applies the change as one atomic update and replaces any earlier value.
        appDataStore.edit { preferences ->
            preferences[lastInitSupportCallKey] = value
        }
    }
}
