/*
 * Checks whether the app holds every location or Bluetooth permission it needs. Each check builds
 * its required list according to the API level, and passes only when every entry passes
 * isGrantPermission.
 */
package com.sysavik.delivery.courier.core.permissions.domain

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

object PermissionsHelper {
    fun isGrantLocationPermissions(
        context: Context,
    ): Boolean {
        val requiredPermissions = buildList {
            add(Manifest.permission.ACCESS_FINE_LOCATION)
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
            // Background location is a separate permission only from API 29 (Q), so older versions
            // check just fine and coarse location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }

        return requiredPermissions.all {
            isGrantPermission(context, it)
        }
    }

    fun isGrantBlePermissions(
        context: Context,
    ): Boolean {
        val requiredPermissions = buildList {
            add(Manifest.permission.BLUETOOTH)
            add(Manifest.permission.BLUETOOTH_ADMIN)
            // The advertise, connect and scan runtime permissions exist only from API 31 (S);
            // before that only the legacy BLUETOOTH and BLUETOOTH_ADMIN pair is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(Manifest.permission.BLUETOOTH_ADVERTISE)
                add(Manifest.permission.BLUETOOTH_CONNECT)
                add(Manifest.permission.BLUETOOTH_SCAN)
            }
        }

        return requiredPermissions.all {
            isGrantPermission(context, it)
        }
    }

    fun isGrantPermission(
        context: Context,
        permission: String,
    ): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
