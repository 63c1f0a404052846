/*
 * Holds the singleton and activity-retained components. ActivityCImpl creates a new instance on
 * each factory or builder request.
 */
package com.sysavik.delivery.courier

class `DaggerSysavikCourierApplication_HiltComponents_SingletonC$ViewModelCBuilder`(
    @JvmField val singletonCImpl: `DaggerSysavikCourierApplication_HiltComponents_SingletonC$SingletonCImpl`,
    @JvmField val activityRetainedCImpl: `DaggerSysavikCourierApplication_HiltComponents_SingletonC$ActivityRetainedCImpl`
)
