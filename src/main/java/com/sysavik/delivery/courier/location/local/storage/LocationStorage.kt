/*
 * Wraps a preferences DataStore that keeps the last detected location, the last sent location and
 * the time of the last successful sync. Each setter runs its own atomic edit transaction. The
 * detected location is read as a Flow that emits again whenever the store's data changes.
 */
package com.sysavik.delivery.courier.location.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class LocationStorage(
    val appDataStore: DataStore<Preferences>
) {
    val lastSendLocationKey = stringPreferencesKey("last_send_location")
    val lastDetectedLocationKey = stringPreferencesKey("last_detected_location")
    val lastSuccessLocationSyncTimestampKey = longPreferencesKey("last_success_location_sync_timestamp")

    /**
     * Emits null until a detected location is written, and again after clear.
     */
    val lastDetectedLocationFlow: Flow<String?> = appDataStore.data.map { it[lastDetectedLocationKey] }

    /**
     * Removes every key in this store, not only these three.
     */
    suspend fun clear() {
        appDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    suspend fun setLastDetectedLocation(value: String) {
        appDataStore.edit { preferences ->
            preferences[lastDetectedLocationKey] = value
        }
    }

    suspend fun setLastSendLocation(value: String) {
        appDataStore.edit { preferences ->
            preferences[lastSendLocationKey] = value
        }
    }

    suspend fun setLastSuccessLocationSyncTimestamp(value: Long) {
        appDataStore.edit { preferences ->
            preferences[lastSuccessLocationSyncTimestampKey] = value
        }
    }
}
