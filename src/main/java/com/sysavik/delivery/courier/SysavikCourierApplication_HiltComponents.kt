/*
 * The Hilt component classes of the application, written by hand as Hilt's processor would
 * generate them (no annotation processor runs in this build). Each component is an abstract class
 * that implements the entry points Hilt's managers read from it; the classes nested in
 * DaggerSysavikCourierApplication_HiltComponents_SingletonC implement them.
 */
package com.sysavik.delivery.courier

import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging_GeneratedInjector
import com.sysavik.delivery.courier.communications.presentation.service.HmsMessaging_GeneratedInjector
import com.sysavik.delivery.courier.location.presentation.LocationService_GeneratedInjector
import com.sysavik.delivery.courier.schedule.presentation.UploadPhotoService_GeneratedInjector
import com.sysavik.delivery.courier.ui.MainActivity_GeneratedInjector
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.components.SingletonComponent
import dagger.hilt.internal.GeneratedComponent

internal class SysavikCourierApplication_HiltComponents private constructor() {

    /** The application's component: it injects the application and builds the retained and service components. */
    abstract class SingletonC : SingletonComponent, GeneratedComponent,
        SysavikCourierApplication_GeneratedInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint

    /** Survives configuration changes of an activity: it holds the navigators. */
    abstract class ActivityRetainedC : ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint

    /** One per activity instance: it injects MainActivity and gives the view model factory its keys. */
    abstract class ActivityC : ActivityComponent, GeneratedComponent,
        MainActivity_GeneratedInjector,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint

    /** One per view model: it holds the view model providers and assisted factories. */
    abstract class ViewModelC : ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint

    /** One per service instance: it injects the app's services. */
    abstract class ServiceC : ServiceComponent, GeneratedComponent,
        FcmMessaging_GeneratedInjector,
        HmsMessaging_GeneratedInjector,
        LocationService_GeneratedInjector,
        UploadPhotoService_GeneratedInjector
}
