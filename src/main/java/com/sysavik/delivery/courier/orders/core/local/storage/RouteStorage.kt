/*
 * Persists route-related values as separate entries in a Preferences DataStore, so they survive
 * process restarts. Each key has a suspend setter and a remover, and both go through
 * DataStore.edit, which applies the change atomically and suspends until it is written. No method
 * here reads the values; they are available through appDataStore's data using the public keys.
 */
package com.sysavik.delivery.courier.orders.core.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class RouteStorage(val appDataStore: DataStore<Preferences>) {

    /**
     * The string name is what identifies the entry on disk, so renaming it strands any value saved
     * under the old name.
     */
    val routeIdKey = longPreferencesKey("route_id")

    suspend fun setRouteId(value: Long) {
        appDataStore.edit { it[routeIdKey] = value }
    }

    /**
     * Removing the entry leaves the key absent, so a later read of the preferences yields null
     * rather than a default.
     */
    suspend fun removeRouteId() {
        appDataStore.edit { it.remove(routeIdKey) }
    }

    val currentRouteIdKey = longPreferencesKey("current_route_id")

    suspend fun setCurrentRouteId(value: Long) {
        appDataStore.edit { it[currentRouteIdKey] = value }
    }

    suspend fun removeCurrentRouteId() {
        appDataStore.edit { it.remove(currentRouteIdKey) }
    }

    val routeStatusKey = stringPreferencesKey("route_status")

    suspend fun setRouteStatus(value: String) {
        appDataStore.edit { it[routeStatusKey] = value }
    }

    suspend fun removeRouteStatus() {
        appDataStore.edit { it.remove(routeStatusKey) }
    }

    val lastDisplayedRouteIdKey = longPreferencesKey("last_displayed_route_id")


    suspend fun setLastDisplayedRouteId(value: Long) {
        appDataStore.edit { it[lastDisplayedRouteIdKey] = value }
    }

    suspend fun removeLastDisplayedRouteId() {
        appDataStore.edit { it.remove(lastDisplayedRouteIdKey) }
    }

    val firstSyncCurrentRouteTimestampKey =
        longPreferencesKey("first_sync_current_route_timestamp")

    suspend fun setFirstSyncCurrentRouteTimestamp(value: Long) {
        appDataStore.edit { it[firstSyncCurrentRouteTimestampKey] = value }
    }

    suspend fun removeFirstSyncCurrentRouteTimestamp() {
        appDataStore.edit { it.remove(firstSyncCurrentRouteTimestampKey) }
    }

    val lastSuccessFetchRouteKey =
        longPreferencesKey("last_success_fetch_route")

    suspend fun setLastSuccessFetchRoute(value: Long) {
        appDataStore.edit { it[lastSuccessFetchRouteKey] = value }
    }

    suspend fun removeLastSuccessFetchRoute() {
        appDataStore.edit { it.remove(lastSuccessFetchRouteKey) }
    }

    /**
     * Wipes every preference in appDataStore, including any entries not declared in this class.
     */
    suspend fun clear() {
        appDataStore.edit { it.clear() }
    }
}
