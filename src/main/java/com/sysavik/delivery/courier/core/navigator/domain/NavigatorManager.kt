/*
 * Declares launching a navigator from coordinates, or from a URI with appUnavailable and onSuccess
 * callbacks.
 */
package com.sysavik.delivery.courier.core.navigator.domain

import android.content.Intent
import android.net.Uri

interface NavigatorManager {
    fun launchNavigator(latitude: Double, longitude: Double)
    fun launchNavigator(uri: Uri, appUnavailable: () -> Unit, onSuccess: (Intent) -> Unit)
}
