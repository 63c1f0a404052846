/*
 * Reads through PackageManager whether the component that a LauncherIcon names is enabled,
 * answering the LauncherIconController check.
 */
package com.sysavik.delivery.courier.utils

import android.content.Context
import android.content.pm.PackageManager
import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.core.configuration.domain.utils.LauncherIconController

class LauncherIconControllerImpl(
    val context: Context,
) : LauncherIconController {

    override fun isEnabled(icon: LauncherIcon): Boolean {
        val applicationContext = context.applicationContext
        return when (
            applicationContext
                .packageManager
                .getComponentEnabledSetting(icon.getComponentName(applicationContext))
        ) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
            // In the default state the manifest setting applies, which counts as enabled only for
            // LauncherIcon.DEFAULT; disabled and any other state give false.
            PackageManager.COMPONENT_ENABLED_STATE_DEFAULT -> icon == LauncherIcon.DEFAULT
            else -> false
        }
    }
}
