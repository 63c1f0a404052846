package com.sysavik.delivery.courier.incentives.data.launcher

import android.content.Context

/**
 * Stores the given Context in a public, read-only property.
 */
class MarkIncentivesAsViewedWorkerLauncherImpl(
    val appContext: Context,
)
