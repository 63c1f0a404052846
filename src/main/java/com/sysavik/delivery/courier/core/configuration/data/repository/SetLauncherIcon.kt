/*
 * Saves only the icon's code rather than the whole model, writing it to storage on the IO context.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.core.extensions.withIOContext

internal suspend fun UserConfigurationRepositoryImpl.setLauncherIcon(icon: LauncherIcon) {
    withIOContext {
        storage.setLauncherIcon(icon.code)
    }
}
