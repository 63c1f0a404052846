/*
 * Stores per-operation biometry strings in a Preferences DataStore, naming each key as a prefix
 * plus the operation id. Each setter commits its own edit, so writing both status and type for one
 * operation takes two separate updates.
 */
package com.sysavik.delivery.courier.orders.biometry.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

internal class BiometryStorage(
    val appDataStore: DataStore<Preferences>
) {
    /**
     * Drops every key in the given store, removing status and verification type for all operations
     * at once.
     */
    suspend fun clear() {
        appDataStore.edit { preferences ->
            preferences.clear()
        }
    }

    suspend fun removeBiometryStatus(operationId: String) {
        appDataStore.edit { preferences ->
            preferences.remove(statusKey(operationId = operationId))
        }
    }

    suspend fun setBiometryStatus(operationId: String, value: String) {
        appDataStore.edit { preferences ->
            preferences[statusKey(operationId = operationId)] = value
        }
    }

    /**
     * The key is built inline. removeBiometryStatus leaves it in place, so only clear() deletes
     * it.
     */
    suspend fun setBiometryVerificationType(operationId: String, value: String) {
        appDataStore.edit { preferences ->
            preferences[stringPreferencesKey("verification_type_$operationId")] = value
        }
    }

    /** Биометрия */
    fun statusKey(operationId: String): Preferences.Key<String> =
        stringPreferencesKey(
            name = "status_$operationId"
        )
}
