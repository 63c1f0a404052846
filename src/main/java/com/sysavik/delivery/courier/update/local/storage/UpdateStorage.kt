/*
 * Writes update data into a preferences DataStore: a string update state and a long timestamp,
 * each kept under its own key.
 */
package com.sysavik.delivery.courier.update.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class UpdateStorage(val dataStore: DataStore<Preferences>) {
    val updateStateKey = stringPreferencesKey("update_state")
    val lastUpdateTimestampKey = longPreferencesKey("last_update_key")

    suspend fun setUpdateState(value: String) {
        // edit runs as one atomic read-modify-write transaction and suspends until the change is
        // persisted, so keys it does not touch keep their values.
        dataStore.edit { preferences ->
            preferences[updateStateKey] = value
        }
    }

    /**
     * Overwrites any earlier timestamp and leaves the update state key as it was.
     */
    suspend fun setLastUpdateTimestamp(value: Long) {
        dataStore.edit { preferences ->
            preferences[lastUpdateTimestampKey] = value
        }
    }
}
