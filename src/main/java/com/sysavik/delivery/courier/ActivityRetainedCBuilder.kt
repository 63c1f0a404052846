/*
 * Holds the singleton component from which an activity-retained component is built.
 */
package com.sysavik.delivery.courier

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.Preconditions

internal class ActivityRetainedCBuilder(
    @JvmField val singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
) : ActivityRetainedComponentBuilder {
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedCBuilder {
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder)
        return this
    }

    override fun build(): SysavikCourierApplication_HiltComponents.ActivityRetainedC {
        checkNotNull(savedStateHandleHolder) { "${SavedStateHandleHolder::class.java.canonicalName} must be set" }
        return DaggerSysavikCourierApplication_HiltComponents_SingletonC.ActivityRetainedCImpl(singletonCImpl)
    }
}
