/*
 * Holds the shared lists of geofence ids and builds the broadcast PendingIntent for an action,
 * limited to this app's package.
 */
package com.sysavik.delivery.courier.location.presentation.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object GeofenceHelper {
    val courierGeofenceIds = ArrayList<String>()
    val routeGeofenceIds = ArrayList<String>()

    /**
     * Request code 0 plus the same action matches the existing PendingIntent, so repeated calls
     * reuse it.
     */
    fun getPendingIntent(context: Context, action: String) = PendingIntent.getBroadcast(
        context,
        0,
        Intent(action).setPackage(context.packageName),
        when {
            // Android 14+ gets only FLAG_MUTABLE, Android 11 and below only FLAG_UPDATE_CURRENT,
            // and Android 12–13 gets both.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> PendingIntent.FLAG_MUTABLE
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.R -> PendingIntent.FLAG_UPDATE_CURRENT
            else -> PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        }
    )
}
