/*
 * Holds the Android context plus three integer settings with defaults of 10, 2 and 15.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.model

import android.content.Context

public data class Configuration(
    val context: Context,
    val flushQueueSize: Int = 10,
    val flushIntervalMins: Int = 2,
    val checkBufferIntervalMins: Int = 15,
)
