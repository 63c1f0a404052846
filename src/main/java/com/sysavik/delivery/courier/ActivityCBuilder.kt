/*
 * Holds the singleton and activity-retained components that an activity component is built from.
 */
package com.sysavik.delivery.courier

import android.app.Activity
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.internal.Preconditions

internal class ActivityCBuilder(
    @JvmField val singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl,
    @JvmField val activityRetainedCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.ActivityRetainedCImpl
) : ActivityComponentBuilder {
    private var activity: Activity? = null

    override fun activity(activity: Activity): ActivityCBuilder {
        this.activity = Preconditions.checkNotNull(activity)
        return this
    }

    override fun build(): SysavikCourierApplication_HiltComponents.ActivityC {
        checkNotNull(activity) { "${Activity::class.java.canonicalName} must be set" }
        return ActivityCImpl(singletonCImpl, activityRetainedCImpl)
    }
}
