/*
 * Writes user and device id strings into a preferences DataStore, each write as its own suspending
 * edit transaction; clearing drops only the user entry.
 */
package com.sysavik.delivery.courier.core.user.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class UserStorage(val appDataStore: DataStore<Preferences>) {
    suspend fun setUser(value: String) {
        appDataStore.edit {
            it[userKey] = value
        }
    }

    suspend fun setDeviceId(value: String) {
        appDataStore.edit {
            it[deviceIdKey] = value
        }
    }

    /**
     * Leaves the device id stored, so it survives a user clear.
     */
    suspend fun clear(){
        appDataStore.edit {
            it.remove(userKey)
        }
    }

    val userKey = stringPreferencesKey("user")
    val deviceIdKey = stringPreferencesKey("device_id")

}
