package com.sysavik.delivery.courier.core

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.ActivityRetainedCImpl
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC.ViewModelCImpl
import com.sysavik.delivery.courier.SysavikCourierApplication

/**
 * The application's own components as Hilt builds them for one activity: the singleton component
 * of the running SysavikCourierApplication, one activity-retained component (the navigators) and
 * the view-model component that hiltViewModel() asks.
 */
internal class AppGraph {
    val app: SysavikCourierApplication = ApplicationProvider.getApplicationContext()
    val singleton = app.generatedComponent() as SingletonCImpl
    val retained = ActivityRetainedCImpl(singleton)
    val viewModels = ViewModelCImpl(singleton, retained)

    /** The assisted factory hiltViewModel() finds for view model [T]. */
    inline fun <reified F> factory(model: Class<*>): F = viewModels.getHiltViewModelAssistedMap()[model] as F

    /** The view model [model] as hiltViewModel() creates it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> model(model: Class<T>): T = viewModels.getHiltViewModelMap()[model]!!.get() as T
}
