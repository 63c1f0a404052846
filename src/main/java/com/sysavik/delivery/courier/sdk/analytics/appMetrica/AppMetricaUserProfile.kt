/*
 * Wraps a CourierSDKAnalytics.DeviceInfo in a module-internal holder with a read-only property.
 */
package com.sysavik.delivery.courier.sdk.analytics.appMetrica

import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics

internal class AppMetricaUserProfile(
    val deviceInfo: CourierSDKAnalytics.DeviceInfo
)
