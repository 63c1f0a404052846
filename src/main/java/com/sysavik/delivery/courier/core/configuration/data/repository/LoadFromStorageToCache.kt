package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import com.sysavik.delivery.courier.sdk.dataStore.get

/**
 * Copies stored values into the cache; a missing or unknown value falls back to SYSTEM or NONE.
 */
internal suspend fun AppSettingsRepositoryImpl.loadFromStorageToCache() {
    appTheme = storage.dataStore.get(storage.appThemeKey)
            .let { AppTheme.map[it] } ?: AppTheme.SYSTEM

    defaultNavigator = storage.dataStore.get(storage.defaultNavigatorKey)
            .let { DefaultNavigator.map[it] } ?: DefaultNavigator.NONE
}
