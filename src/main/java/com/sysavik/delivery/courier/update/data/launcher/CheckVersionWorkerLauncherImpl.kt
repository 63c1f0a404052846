/*
 * Holds an application Context as its only property and declares no methods.
 */
package com.sysavik.delivery.courier.update.data.launcher

import android.content.Context

class CheckVersionWorkerLauncherImpl(
    val appContext: Context,
)
