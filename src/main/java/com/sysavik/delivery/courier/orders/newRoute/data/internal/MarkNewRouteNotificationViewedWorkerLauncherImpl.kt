/*
 * Holds only an Android Context, exposed as a public property.
 */
package com.sysavik.delivery.courier.orders.newRoute.data.internal

import android.content.Context

class MarkNewRouteNotificationViewedWorkerLauncherImpl(
    val context: Context,
)
