/*
 * Starts LocationService with an explicit, package-scoped ACTION_START intent, but only when
 * PermissionsHelper reports location permissions as granted.
 */
package com.sysavik.delivery.courier.location.presentation.internal

import android.content.Context
import android.content.Intent
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.location.presentation.LocationService

class LocationServiceLifecycleManagerImpl (
    val context: Context,
) {

    fun startService() {
        // Without permissions, nothing starts and no error is raised.
        if (PermissionsHelper.isGrantLocationPermissions(context)) {
            val intent = Intent(context.applicationContext, LocationService::class.java)
            intent.`package` = context.packageName
            intent.action = "ACTION_START"
            context.startService(intent)
        }
    }
}
