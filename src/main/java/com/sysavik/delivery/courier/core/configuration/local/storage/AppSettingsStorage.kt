/*
 * Writes the app theme and default navigator as string preferences into the injected DataStore,
 * and each setter is an independent suspending edit.
 */
package com.sysavik.delivery.courier.core.configuration.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

class AppSettingsStorage(
	val dataStore: DataStore<Preferences>,
) {

	val appThemeKey = stringPreferencesKey("app_theme")

	val defaultNavigatorKey = stringPreferencesKey("default_navigator")

	suspend fun setAppTheme(value: String) {
		// edit applies the change atomically and suspends until it is persisted, overwriting any
		// value already stored under the key.
		dataStore.edit { preferences ->
			preferences[appThemeKey] = value
		}
	}

	suspend fun setDefaultNavigator(value: String) {
		dataStore.edit { preferences ->
			preferences[defaultNavigatorKey] = value
		}
	}
}
