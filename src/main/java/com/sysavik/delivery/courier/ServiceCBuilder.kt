/*
 * Holds the singleton component from which a service component is built.
 */
package com.sysavik.delivery.courier

class `DaggerSysavikCourierApplication_HiltComponents_SingletonC$ServiceCBuilder`(
    @JvmField val singletonCImpl: `DaggerSysavikCourierApplication_HiltComponents_SingletonC$SingletonCImpl`
)
