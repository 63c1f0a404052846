/*
 * Creates a memoised provider for one binding of the view-model component. The singleton,
 * activity-retained and view-model component instances and an integer id go into a
 * SwitchingProvider, and Dagger's SingleCheck wraps it so that the first value it produces is
 * cached and returned on every later get.
 */
package com.sysavik.delivery.courier

import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.ActivityRetainedCImpl
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.ViewModelCImpl
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.ViewModelCImpl.SwitchingProvider
import dagger.internal.Provider
import dagger.internal.SingleCheck

internal object DaggerSysavikCourierApplication_HiltComponents_SingletonCViewModelCImplExternalSyntheticOutline0 {
    @JvmStatic
    fun newSingleCheckProvider(
        singletonCImpl: SingletonCImpl,
        activityRetainedCImpl: ActivityRetainedCImpl,
        viewModelCImpl: ViewModelCImpl,
        id: Int
    ): Provider<*> {
        // SingleCheck takes no lock, so concurrent first calls may each run the inner provider,
        // but once a value is stored every get returns it.
        return SingleCheck.provider(
            SwitchingProvider<Any>(
                singletonCImpl,
                activityRetainedCImpl,
                viewModelCImpl,
                id
            )
        )
    }
}
