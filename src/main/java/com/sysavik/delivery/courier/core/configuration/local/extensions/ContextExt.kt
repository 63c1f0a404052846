/*
 * Declares two Preferences DataStores on Context, one for configuration and one for app settings,
 * each backed by its own named file.
 */
package com.sysavik.delivery.courier.core.configuration.local.extensions

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.configDataStore: DataStore<Preferences> by preferencesDataStore(name = "sysavikCourier:Configuration")

val Context.appSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "sysavikCourier:AppSettings")
