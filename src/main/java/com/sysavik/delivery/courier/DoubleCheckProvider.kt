/*
 * Wraps the singleton component's SwitchingProvider for an index in Dagger's DoubleCheck. The
 * first result is cached under locking and returned on every later call.
 */
package com.sysavik.delivery.courier

import dagger.internal.DoubleCheck
import dagger.internal.Provider

internal fun doubleCheckProvider(
    singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl,
    index: Int
): Provider<Any> {
    return DoubleCheck.provider<Any>(DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider<Any>(singletonCImpl, index))
}
