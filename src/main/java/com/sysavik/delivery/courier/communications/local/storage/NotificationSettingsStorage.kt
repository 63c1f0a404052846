/*
 * Persists two float volume settings, for orders and for slots, under separate keys in a
 * preferences DataStore. Each setter edits only its own key and leaves the other unchanged.
 */
package com.sysavik.delivery.courier.communications.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey

class NotificationSettingsStorage(val dataStore: DataStore<Preferences>) {
    val ordersVolumeKey = floatPreferencesKey("orders_volume")
    val slotsVolumeKey = floatPreferencesKey("slots_volume")

    /**
     * Stores the value as given, because no range check is done here.
     */
    suspend fun setOrdersVolume(value: Float) {
        dataStore.edit { preferences ->
            preferences[ordersVolumeKey] = value
        }
    }

    suspend fun setSlotsVolume(value: Float) {
        dataStore.edit { preferences ->
            preferences[slotsVolumeKey] = value
        }
    }
}
