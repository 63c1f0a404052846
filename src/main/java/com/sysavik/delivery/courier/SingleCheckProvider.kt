/*
 * Wraps the singleton component's SwitchingProvider for an index in Dagger's SingleCheck. It
 * caches the result without locking, so concurrent first calls may build more than once.
 */
package com.sysavik.delivery.courier

import dagger.internal.Provider
import dagger.internal.SingleCheck

internal fun singleCheckProvider(
    singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl,
    index: Int
): Provider<Any> {
    return SingleCheck.provider(DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl.SwitchingProvider(singletonCImpl, index))
}
