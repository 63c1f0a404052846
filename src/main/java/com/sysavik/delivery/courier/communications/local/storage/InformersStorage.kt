/*
 * Keeps informers as string values in a preferences DataStore, one entry per key, and reads them
 * back either as a live set or as a one-shot list.
 */
package com.sysavik.delivery.courier.communications.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class InformersStorage(val dataStore: DataStore<Preferences>) {

    // Each informer is stored as a string value under its own key.
    fun getInformersFlow(): Flow<Set<String>> = dataStore.data.map { preferences ->
        preferences.asMap().values.filterIsInstance<String>().toSet()
    }

    /**
     * Reads only the first snapshot and returns an empty list if there is none. Non-string values
     * are dropped, and unlike the flow, duplicate values are kept.
     */
    suspend fun getInformers(): List<String> {
        return dataStore.data.firstOrNull()?.asMap()?.values
            ?.filterIsInstance<String>() ?: emptyList()
    }

    /**
     * Writing an existing key replaces its value, so each key holds exactly one informer.
     */
    suspend fun setInformer(key: String, value: String) {
        dataStore.edit { preferences ->
            preferences[stringPreferencesKey(key)] = value
        }
    }

    /**
     * Removes every key in this store, not only the keys written by setInformer.
     */
    suspend fun clear() {
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }
}
