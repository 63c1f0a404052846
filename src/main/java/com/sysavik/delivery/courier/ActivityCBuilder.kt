/*
 * Holds the singleton and activity-retained components that an activity component is built from.
 */
package com.sysavik.delivery.courier

class `DaggerSysavikCourierApplication_HiltComponents_SingletonC$ActivityCBuilder`(
    @JvmField val singletonCImpl: `DaggerSysavikCourierApplication_HiltComponents_SingletonC$SingletonCImpl`,
    @JvmField val activityRetainedCImpl: `DaggerSysavikCourierApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
)
