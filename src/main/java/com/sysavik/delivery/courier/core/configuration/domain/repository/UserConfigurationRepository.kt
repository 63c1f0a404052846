package com.sysavik.delivery.courier.core.configuration.domain.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon

/**
 * The user's configuration as stored on the device.
 */
interface UserConfigurationRepository {
    suspend fun getLauncherIcon(): LauncherIcon
}
