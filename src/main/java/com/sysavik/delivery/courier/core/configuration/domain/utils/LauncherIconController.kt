package com.sysavik.delivery.courier.core.configuration.domain.utils

import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon

/**
 * Tells which launcher icon alias is enabled.
 */
interface LauncherIconController {
    fun isEnabled(icon: LauncherIcon): Boolean
}
