/*
 * Saves modal notifications as one string under a single key in a preferences DataStore. Each call
 * to setNotifications replaces the previous value, and clear empties the whole store.
 */
package com.sysavik.delivery.courier.communications.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class ModalNotificationsStorage(val dataStore: DataStore<Preferences>) {
    val modalNotificationsKey = stringPreferencesKey("modal_notifications")

    suspend fun setNotifications(value: String) {
        dataStore.edit { preferences ->
            preferences[modalNotificationsKey] = value
        }
    }

    suspend fun clear() {
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
