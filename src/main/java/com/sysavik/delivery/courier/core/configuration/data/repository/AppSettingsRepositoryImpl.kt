package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate

internal class AppSettingsRepositoryImpl(
        val storage: AppSettingsStorage,
        referencesCache: ReferencesCache
) {

    /**
     * Both settings share this one reference and are told apart only by their keys.
     */
    object SettingsCache : Reference

    private val appThemeDelegate = ReferenceCacheDelegate<AppTheme>(
            key = "SETTING_THEME_KEY",
            reference = SettingsCache,
            default = AppTheme.SYSTEM,
            cache = referencesCache
    )
    /**
     * Assigning here updates only the cache; updateAppTheme writes storage as well.
     */
    var appTheme by appThemeDelegate

    private val defaultNavigatorDelegate = ReferenceCacheDelegate<DefaultNavigator>(
            key = "SETTING_NAVIGATOR_KEY",
            reference = SettingsCache,
            default = DefaultNavigator.NONE,
            cache = referencesCache
    )
    /**
     * Assigning here updates only the cache; updateDefaultNavigator writes storage as well.
     */
    var defaultNavigator by defaultNavigatorDelegate

}
