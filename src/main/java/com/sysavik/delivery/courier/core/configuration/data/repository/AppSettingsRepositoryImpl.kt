/*
 * Keeps the app theme and default navigator in a reference cache and in step with a data store.
 * Both properties delegate to ReferenceCacheDelegate entries that share the SettingsCache
 * reference under separate keys. loadFromStorageToCache copies the stored values into the cache,
 * and each update method writes the store first and then the cache.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate

class AppSettingsRepositoryImpl(
        val storage: AppSettingsStorage,
        referencesCache: ReferencesCache
) {

    /**
     * Single reference grouping both settings entries in the cache.
     */
    object SettingsCache : Reference

    val appThemeDelegate = ReferenceCacheDelegate<AppTheme>(
            key = "SETTING_THEME_KEY",
            reference = SettingsCache,
            default = AppTheme.SYSTEM,
            cache = referencesCache
    )
    var appTheme by appThemeDelegate

    val defaultNavigatorDelegate = ReferenceCacheDelegate<DefaultNavigator>(
            key = "SETTING_NAVIGATOR_KEY",
            reference = SettingsCache,
            default = DefaultNavigator.NONE,
            cache = referencesCache
    )
    var defaultNavigator by defaultNavigatorDelegate

    suspend fun loadFromStorageToCache() {
        // The stored value is looked up in AppTheme.map; a missing or unknown value gives SYSTEM,
        // the same as the delegate default.
        appTheme = storage.dataStore.get(storage.appThemeKey)
                .let { AppTheme.map[it] } ?: AppTheme.SYSTEM

        defaultNavigator = storage.dataStore.get(storage.defaultNavigatorKey)
                .let { DefaultNavigator.map[it] } ?: DefaultNavigator.NONE
    }

    suspend fun updateAppTheme(theme: AppTheme) {
        // Storage is written before the cache, so if the write throws, the cached theme keeps its
        // old value.
        storage.setAppTheme(theme.value)
        appTheme = theme
    }

    suspend fun updateDefaultNavigator(navigatorType: DefaultNavigator) {
        storage.setDefaultNavigator(navigatorType.value)
        defaultNavigator = navigatorType
    }
}
