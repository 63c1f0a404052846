/*
 * Holds the singleton component from which an activity-retained component is built.
 */
package com.sysavik.delivery.courier

class `DaggerSysavikCourierApplication_HiltComponents_SingletonC$ActivityRetainedCBuilder`(
    @JvmField val singletonCImpl: `DaggerSysavikCourierApplication_HiltComponents_SingletonC$SingletonCImpl`
)
