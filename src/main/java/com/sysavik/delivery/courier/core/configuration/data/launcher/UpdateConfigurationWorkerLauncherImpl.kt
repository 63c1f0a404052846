/*
 * Holds an application Context passed at construction; declares nothing else.
 */
package com.sysavik.delivery.courier.core.configuration.data.launcher

import android.content.Context

internal class UpdateConfigurationWorkerLauncherImpl(
    val appContext: Context,
)
