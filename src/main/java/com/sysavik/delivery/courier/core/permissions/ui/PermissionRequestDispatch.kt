/*
 * Builds the result handler for a multi-permission location request. When every entry is granted
 * it proceeds. Otherwise it rebuilds the location list for the current API level and proceeds if
 * no activity is found or a rationale is due for every permission; if not, it opens app settings.
 */
package com.sysavik.delivery.courier.core.permissions.ui

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.os.Build
import android.os.Build.VERSION.SDK_INT

import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.presentation.openApplicationSettings

object PermissionRequestDispatch {
    fun locationPermissionsResult(
        context: Context,
        proceedCallback: () -> Unit,
    ): (Map<String, Boolean>) -> Unit {
        return { permissions ->
            with(permissions) {
                if (values.all { it }) {
                    proceedCallback()
                } else {
                    val activity = context.getActivity()
                    val requiredPermissions = buildList {
                        add(ACCESS_FINE_LOCATION)
                        add(ACCESS_COARSE_LOCATION)
                        if (SDK_INT >= Build.VERSION_CODES.Q) {
                            add(ACCESS_BACKGROUND_LOCATION)
                        }
                    }
                    // A single permission with no pending rationale sends the user to settings.
                    // For example, if fine and coarse both show a rationale but background does
                    // not, app settings opens.
                    if (activity == null || requiredPermissions.all { activity.shouldShowRequestPermissionRationale(it) }) {
                        proceedCallback()
                    } else {
                        context.openApplicationSettings()
                    }
                }
                Unit
            }
        }
    }
}
