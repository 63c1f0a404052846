/*
 * Keeps active-shift data in a shared Preferences DataStore: a request timestamp as a Long, the
 * shift as a String and a geo flag as a Boolean. Each setter runs one edit that overwrites its
 * key. Only the shift string can be removed, so the timestamp and the flag stay until they are
 * overwritten.
 */
package com.sysavik.delivery.courier.schedule.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class ShiftStorage(val appDataStore: DataStore<Preferences>) {
    val activeShiftRequestTimestampKey = longPreferencesKey("active_shift_request_timestamp")
    val activeShiftKey = stringPreferencesKey("active_shift")
    val needGeoFlagKey = booleanPreferencesKey("need_geo")

    suspend fun setActiveShiftRequestTimestamp(value: Long) {
        appDataStore.edit { it[activeShiftRequestTimestampKey] = value }
    }

    suspend fun setActiveShift(value: String) {
        appDataStore.edit { it[activeShiftKey] = value }
    }

    suspend fun setNeedGeoFlag(value: Boolean) {
        appDataStore.edit { it[needGeoFlagKey] = value }
    }

    /**
     * The request timestamp and the geo flag are left as they were.
     */
    suspend fun removeActiveShift() {
        appDataStore.edit { it.remove(activeShiftKey) }
    }
}
