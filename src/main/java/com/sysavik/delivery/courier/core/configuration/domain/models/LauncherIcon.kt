package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.sdk.dataStore.get

internal suspend fun UserConfigurationRepositoryImpl.launcherIcon(): LauncherIcon {
    val iconName = storage.configDataStore[storage.launcherIconKey]

    // Only a missing name falls back to DEFAULT; a stored name absent from map makes getValue
    // throw.
    return iconName?.let { LauncherIcon.map.getValue(it) } ?: LauncherIcon.DEFAULT
}
