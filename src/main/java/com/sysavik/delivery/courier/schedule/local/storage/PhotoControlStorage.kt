/*
 * Keeps the photo-control status and the shift's available actions as strings in a shared
 * Preferences DataStore. Each setter overwrites its key in one edit.
 */
package com.sysavik.delivery.courier.schedule.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class PhotoControlStorage(val appDataStore: DataStore<Preferences>) {
    val statusKey = stringPreferencesKey("status")
    val shiftAvailableActionsKey = stringPreferencesKey("shift_available_actions")

    suspend fun setStatus(value: String) {
        appDataStore.edit { it[statusKey] = value }
    }

    suspend fun clear() {
        // Each key is removed in its own edit. Removing a key that is absent leaves the
        // preferences unchanged.
        appDataStore.edit { it.remove(statusKey) }
        appDataStore.edit { it.remove(shiftAvailableActionsKey) }
    }

    suspend fun setShiftAvailableActions(value: String) {
        appDataStore.edit { it[shiftAvailableActionsKey] = value }
    }
}
