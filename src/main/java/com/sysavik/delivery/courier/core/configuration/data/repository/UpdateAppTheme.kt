package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme

internal suspend fun AppSettingsRepositoryImpl.updateAppTheme(theme: AppTheme) {
    // Storage is written first, so if this throws, the cached theme stays unchanged.
    storage.setAppTheme(theme.value)
    appTheme = theme
}
