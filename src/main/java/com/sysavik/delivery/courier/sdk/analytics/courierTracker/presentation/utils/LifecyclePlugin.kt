/*
 * Ties the tracker's session id to activity lifecycle events. Each activity creation writes a
 * fresh id into the shared timeline, and each activity destruction clears it. The other callbacks
 * do nothing.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.CourierAnalyticsTracker

import kotlin.properties.Delegates

class LifecyclePlugin : Application.ActivityLifecycleCallbacks {
    /**
     * Must be assigned before the first callback; the notNull delegate throws
     * IllegalStateException when it is read while unset.
     */
    var analytics by Delegates.notNull<CourierAnalyticsTracker>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // With several activities, each creation replaces the id, so the most recent one wins.
        analytics.timeline._sessionId = getUuid()
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // The destruction of any single activity sets the id to null, even if other activities
        // remain.
        analytics.timeline._sessionId = null
    }
}
