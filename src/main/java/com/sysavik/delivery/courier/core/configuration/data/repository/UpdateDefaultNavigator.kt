package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.settings.DefaultNavigator

internal suspend fun AppSettingsRepositoryImpl.updateDefaultNavigator(navigator: DefaultNavigator) {
    // Storage is written first, so if this throws, the cached navigator stays unchanged.
    storage.setDefaultNavigator(navigator.value)
    defaultNavigator = navigator
}
